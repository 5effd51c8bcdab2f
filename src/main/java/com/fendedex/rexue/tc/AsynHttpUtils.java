/*
 * Runs each post on a new thread with one blocking NetworkClient send, so the caller never waits.
 * The callback runs on that background thread, not the caller's, and only when the send ends
 * without an IOException.
 */
package com.fendedex.rexue.tc;

import android.util.Log;

import com.galvolin.network.NetworkClient;

import java.io.IOException;

/**
 * Form POSTs on a thread of their own; the answer's text goes to the callback. A request that gets
 * no answer is only logged.
 */
public class AsynHttpUtils {

	public interface Callback {
		void onResponse(String response);
	}

	public static void post(final String url, final String body, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onResponse(NetworkClient.send("POST", url, body));
				} catch (IOException e) {
					Log.w("AsynHttpUtils", "post " + url + " failed", e);
				}
			}
		}).start();
	}
}
