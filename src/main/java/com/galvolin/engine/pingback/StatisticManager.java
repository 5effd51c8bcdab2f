/*
 * Each sendAction call builds and connects a fresh request to the stat action endpoint, carrying
 * the type and any extra parameters. The outcome is only logged.
 */
package com.galvolin.engine.pingback;

import com.galvolin.network.CompletionCallback;
import com.galvolin.network.CompletionResponse;
import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.utils.Debug;

import java.util.Map;

/**
 * Sends the SDK's actions (open, life stats) to the server, without a progress dialog.
 */
public class StatisticManager {

	/**
	 * type is final so that the anonymous callbacks can log it.
	 */
	public void sendAction(final int type, Map<String, String> params) {
		GalvolinRequest request = new GalvolinRequest();
		request.enableProgressDialog(false);
		request.setRequestAddress(NetworkUtil.getBaseUrl() + "/api/stat/action");
		request.addParam("action_type", String.valueOf(type));
		// With null params, only the type is sent.
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				request.addParam(param.getKey(), param.getValue());
			}
		}
		request.setResponse(new CompletionResponse(new CompletionCallback() {
			@Override
			public void onComplete() {
				Debug.i("action " + type + " sent");
			}

			@Override
			public void onFailed(int code, String message) {
				Debug.w("action " + type + " failed: " + message);
			}
		}));
		request.connect();
	}
}
