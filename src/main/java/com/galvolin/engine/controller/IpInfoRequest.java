/*
 * Fetches IP details from the address in the GG_IP_INFO_URL manifest meta-data, stores the
 * response's "data" string in the controller's static systemInfo, and reports it through
 * BuglyHelper as user data.
 */
package com.galvolin.engine.controller;

import android.content.Context;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.network.JsonRequest;
import com.galvolin.utils.BuglyHelper;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class IpInfoRequest extends JsonRequest {
	private final Context context;

	IpInfoRequest(Context context) {
		this.context = context;
		requestAddress = GalvolinRunConfig.readMetaData(context).get("GG_IP_INFO_URL");
	}

	@Override
	protected void onResponse(JSONObject jo) {
		// The finally block reports ip_info even when parsing fails, so the default placeholder is
		// sent; onError reports that same value.
		try {
			GalvolinController.systemInfo.ip_info = jo.getString("data");
		} catch (JSONException e) {
			Debug.w(e);
		} finally {
			Debug.i("ipInfo = " + GalvolinController.systemInfo.ip_info);
			BuglyHelper.putUserData(context, "ipInfo",
					GalvolinController.systemInfo.ip_info);
		}
	}

	@Override
	protected void onError(int resCode, String info) {
		BuglyHelper.putUserData(context, "ipInfo",
				GalvolinController.systemInfo.ip_info);
	}

}
