/*
 * Routes a UserLogoutEvent: code 0 hands the event's user to onLogoutSuccess, and every other
 * code, negative ones included, ends in onUserNotLogin.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLogoutEvent;

public abstract class UserLogoutHandler extends EventHandler {

	@Handle(UserLogoutEvent.class)
	private void onEvent(UserLogoutEvent event) {
		if (event.getCode() == 0) {
			onLogoutSuccess(event.getUser());
		} else {
			onUserNotLogin();
		}
	}

	protected abstract void onLogoutSuccess(User user);

	protected abstract void onUserNotLogin();
}
