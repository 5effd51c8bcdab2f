/*
 * Sends the state without a progress dialog; PostOpenActionTask sends 0 for open. A JSON payload
 * in the reply is passed whole, as text, to the controller's requestNotifyActivity. An empty
 * success or a failure is only logged.
 */
package com.galvolin.engine.controller;

import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.SimpleCallback;
import com.galvolin.network.SimpleResponse;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

/**
 * Asks the server for a notice; one that comes back (code 1) is shown in NotifyActivity.
 */
class NotifyRequest extends GalvolinRequest implements SimpleCallback {
	private final GalvolinController controller;

	NotifyRequest(GalvolinController controller, int state) {
		this.controller = controller;
		enableProgressDialog(false);
		setRequestAddress(NetworkUtil.getBaseUrl() + "/api/notice");
		addParam("state", String.valueOf(state));
		setResponse(new SimpleResponse(this));
	}

	@Override
	public void onSuccess() {
		Debug.i("no notice");
	}

	@Override
	public void onDataReceived(JSONObject data) {
		controller.requestNotifyActivity(data.toString());
	}

	@Override
	public void onFailed(int code, String message) {
		Debug.w("notice failed: " + message);
	}
}
