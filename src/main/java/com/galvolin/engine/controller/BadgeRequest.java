/*
 * Built the same way as the other controller requests, but it only logs the result: no event is
 * dispatched and no progress dialog is shown.
 */
package com.galvolin.engine.controller;

import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.SimpleCallback;
import com.galvolin.network.SimpleResponse;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

/**
 * Asks the server how many unread notices the logged-in user has.
 */
class BadgeRequest extends GalvolinRequest implements SimpleCallback {

	BadgeRequest(GalvolinController controller) {
		enableProgressDialog(false);
		setRequestAddress(NetworkUtil.getBaseUrl() + "/api/badge");
		// Needs a logged-in user, since getActiveUser() is dereferenced here.
		addParam("user_id", controller.getUserSession().getActiveUser().getUserId());
		setResponse(new SimpleResponse(this));
	}

	@Override
	public void onSuccess() {
		Debug.i("badge: none");
	}

	@Override
	public void onDataReceived(JSONObject data) {
		// optInt gives 0 when "badge" is missing or is not a number.
		Debug.i("badge: " + data.optInt("badge"));
	}

	@Override
	public void onFailed(int code, String message) {
		Debug.w("badge failed: " + message);
	}
}
