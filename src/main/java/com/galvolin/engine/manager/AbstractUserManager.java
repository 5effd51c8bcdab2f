/*
 * Base for a platform's login side: login and logout are fixed entry points that call the
 * subclass's doLogin and doLogout.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.UserManager;

/**
 * The platform's login side; the results come back as UserLoginEvent and UserLogoutEvent.
 */
public abstract class AbstractUserManager {

	public void login() {
		doLogin();
	}

	public void logout() {
		doLogout();
	}

	protected abstract void doLogin();

	protected abstract void doLogout();

	protected abstract void doSwitchUser();

	/**
	 * Empty by default, so a platform that does not override it ignores the game's user info.
	 */
	public void updateGameUserInfo(UserManager.GameUserInfo gameUserInfo) {
	}

	protected Activity getActivityContext() {
		return (Activity) GalvolinController.getInstance().getActiveContext();
	}
}
