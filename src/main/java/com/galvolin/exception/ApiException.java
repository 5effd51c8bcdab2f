package com.galvolin.exception;

/**
 * A failed server call, with the server's result code where there is one.
 */
public class ApiException extends Exception {
	private final int code;

	public ApiException(String message) {
		this(message, 0);
	}

	public ApiException(String message, int code) {
		super(message + " (code " + code + ")");
		this.code = code;
	}
}
