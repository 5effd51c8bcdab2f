/*
 * Input checks for account forms. The check methods return an error text or null, so null means
 * the input is valid.
 */
package com.galvolin.utils;

public class VerifyUtil {
	public static boolean notEmpty(String text) {
		// Whitespace-only text counts as empty: "  " gives false.
		return text != null && text.trim().length() > 0;
	}

	/**
	 * Returns the message for a bad username (4 to 20 letters, digits or '_'), or null.
	 */
	public static String checkUsername(String username) {
		// \w here means ASCII letters, digits and '_', so "abc" (too short) and "ab-cd" (a hyphen)
		// both fail.
		return username != null && username.matches("\\w{4,20}") ? null : GalvolinString.username_format_incorrect;
	}

	/**
	 * Returns the message for a bad password (6 to 20 characters, no spaces), or null.
	 */
	public static String checkPassword(String password) {
		return password != null && password.matches("\\S{6,20}") ? null : GalvolinString.password_format_incorrect;
	}
}
