/*
 * Splits a UserLoginEvent by its code into success, cancel, failure and third-party failure.
 * Success gets the event's user, and third-party failure gets the event's message.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;

public abstract class UserLoginHandler extends EventHandler {

	@Handle(UserLoginEvent.class)
	private void onEvent(UserLoginEvent event) {
		// Codes other than 0 to 3 have no case, so no callback runs.
		switch (event.getCode()) {
		case 0:
			onLoginSuccess(event.getUser());
			break;
		case 1:
			onUserCancel();
			break;
		case 2:
			onLoginFailed();
			break;
		case 3:
			onTPLoginFailed(event.getMessage());
			break;
		}
	}

	protected abstract void onLoginSuccess(User user);

	protected abstract void onUserCancel();

	protected abstract void onLoginFailed();

	protected abstract void onTPLoginFailed(String error);
}
