/*
 * Three outcomes: plain success, success with a JSON payload, or a coded failure.
 */
package com.galvolin.network;

import org.json.JSONObject;

public interface SimpleCallback {
    void onSuccess();

    void onDataReceived(JSONObject data);

    void onFailed(int code, String message);
}
