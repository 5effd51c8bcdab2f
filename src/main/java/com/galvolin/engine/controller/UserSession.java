/*
 * Tracks the one active user and turns login and logout into events, dispatched through the
 * controller's event manager.
 */
package com.galvolin.engine.controller;

import com.galvolin.entity.User;
import com.galvolin.event.AccountEvent;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.UserLogoutEvent;

/**
 * The logged-in user. A logout the game asked for is answered with UserLogoutEvent; one the
 * platform made by itself is an account change.
 */
public class UserSession {
	private User activeUser;
	private String account;
	private boolean logoutAsked;

	public void registerUser(String userId, String username, String passwd) {
		// Sets no token and dispatches no events, so registering does not count as a login.
		activeUser = new User(userId, null, username);
	}

	public void loginUser(String userId, String token, String username, String pid, String level) {
		activeUser = new User(userId, token, username);
		// The login event goes out before AccountEvent code 0, so a UserLoginHandler hears of the
		// login first.
		dispatch(new UserLoginEvent(0, activeUser));
		dispatch(new AccountEvent(0));
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public User getActiveUser() {
		return activeUser;
	}

	public void setLogoutAsked(boolean asked) {
		logoutAsked = asked;
	}

	public void requestLogout() {
		// The old user is kept so the logout event can still carry it after the field is cleared.
		User user = activeUser;
		activeUser = null;
		account = null;
		if (logoutAsked) {
			// Reset so that the next logout the platform makes by itself is reported as an account
			// change.
			logoutAsked = false;
			dispatch(new UserLogoutEvent(0, user));
			dispatch(new AccountEvent(1));
		} else {
			dispatch(new AccountEvent(2));
		}
	}

	private void dispatch(Object event) {
		GalvolinController.getInstance().getEventManager().dispatchEvent(event);
	}
}
