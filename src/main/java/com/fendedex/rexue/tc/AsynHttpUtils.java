package com.fendedex.rexue.tc;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes(StandardCharsets.UTF_8));
					out.close();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0; ) {
						answer.write(buffer, 0, n);
					}
					in.close();
					connection.disconnect();
					callback.onResponse(answer.toString("UTF-8"));
				} catch (IOException e) {
					Log.w("AsynHttpUtils", "post " + url + " failed", e);
				}
			}
		}).start();
	}
}
