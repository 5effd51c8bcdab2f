/*
 * Carries only the code, which AccountEventHandler switches on.
 */
package com.galvolin.event;

/**
 * code: 0 login, 1 logout, 2 changed (a logout the game did not ask for).
 */
public class AccountEvent {
	private final int code;

	public AccountEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
