/*
 * Each connect call starts a new thread and opens a new connection, so calling it twice sends two
 * requests. The parsed object goes to onResponse. Any failure to connect, read or parse goes to
 * onError with NetworkUtil.ERROR_NETWORK instead.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain GET whose answer is a JSON object. It needs no controller, so it works in preInit; it
 * runs on its own thread.
 */
public abstract class JsonRequest {
    /**
     * Read inside the thread when it runs, so a subclass must set it before calling connect.
     */
    protected String requestAddress;

    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(requestAddress).openConnection();
                    try {
                        answer = new JSONObject(NetworkClient.readAll(connection.getInputStream()));
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException | JSONException e) {
                    Debug.w(e);
                    onError(NetworkUtil.ERROR_NETWORK, String.valueOf(e.getMessage()));
                    return;
                }
                // Called outside the try, so an exception thrown by onResponse is not reported as
                // a network error. Both callbacks run on the new thread, not the caller's.
                onResponse(answer);
            }
        }).start();
    }

    protected abstract void onResponse(JSONObject jo);

    protected abstract void onError(int resCode, String info);
}
