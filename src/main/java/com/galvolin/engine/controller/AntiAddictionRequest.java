/*
 * The constructor fills in the address, the active user's id and token, and a SimpleResponse that
 * routes the server's reply to the three callbacks below. Each callback turns its outcome into an
 * IdentityEvent code on the controller's event manager.
 */
package com.galvolin.engine.controller;

import com.galvolin.event.IdentityEvent;
import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.SimpleCallback;
import com.galvolin.network.SimpleResponse;

import org.json.JSONObject;

/**
 * Asks the server for the logged-in user's identity check: an adult (code 0), an underage user
 * (code 1, with the details), or a failure.
 */
class AntiAddictionRequest extends GalvolinRequest implements SimpleCallback {
	private final GalvolinController controller;

	AntiAddictionRequest(GalvolinController controller) {
		this.controller = controller;
		setRequestAddress(NetworkUtil.getBaseUrl() + "/api/usercenter/anti_addiction");
		// getActiveUser() is dereferenced here, so this request must only be built while a user is
		// logged in; otherwise a NullPointerException is thrown.
		addParam("user_id", controller.getUserSession().getActiveUser().getUserId());
		addParam("login_token", controller.getUserSession().getActiveUser().getToken());
		setResponse(new SimpleResponse(this));
	}

	@Override
	public void onSuccess() {
		controller.getEventManager().dispatchEvent(new IdentityEvent(0));
	}

	@Override
	public void onDataReceived(JSONObject data) {
		controller.getEventManager().dispatchEvent(new IdentityEvent(1));
	}

	@Override
	public void onFailed(int code, String message) {
		controller.getEventManager().dispatchEvent(new IdentityEvent(2));
	}
}
