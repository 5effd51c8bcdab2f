/*
 * Code read by IdentityHandler; any code other than 0 or 1 goes to onFailed.
 */
package com.galvolin.event;

/**
 * code: 0 adult, 1 underage, 2 failed.
 */
public class IdentityEvent {
	private final int code;

	public IdentityEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
