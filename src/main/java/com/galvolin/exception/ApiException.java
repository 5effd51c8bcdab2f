/*
 * Keeps an optional server code only inside the message: ("Timeout", 5) gives "Timeout (code 5)",
 * and no field holds the number.
 */
package com.galvolin.exception;

/**
 * A failed server call, with the server's result code where there is one.
 */
public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, int code) {
		super(message + " (code " + code + ")");
	}
}
