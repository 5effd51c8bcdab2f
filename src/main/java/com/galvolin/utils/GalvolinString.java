/*
 * Plain constants with no localization lookup, so each text reads the same on every device and
 * wherever it is used.
 */
package com.galvolin.utils;

/**
 * The SDK's user-facing texts and the name of the game's main activity.
 */
public class GalvolinString {
	/**
	 * Fully qualified class name, matching the Fendedex activity in package com.fendedex.rexue.tc.
	 */
	public static final String main_activity = "com.fendedex.rexue.tc.Fendedex";

	public static final String network_loading_loading = "Loading...";
	public static final String network_error = "Network error, please try again";
	/**
	 * NetworkUtil.getCommonErrorMessage appends the code, as in "Server error (500)".
	 */
	public static final String network_server_error = "Server error";
	public static final String network_login_username_password_error = "Wrong username or password";
	public static final String network_email_has_been_bound = "This email is already bound";
	/**
	 * These two texts describe the patterns in VerifyUtil, so change both together.
	 */
	public static final String username_format_incorrect = "Username: 4 to 20 letters, digits or _";
	public static final String password_format_incorrect = "Password: 6 to 20 characters without spaces";
	public static final String username_exists = "This username is taken";
	public static final String email_format_incorrect = "Invalid email address";
	public static final String guest_Login_check_failed = "Guest login check failed";
}
