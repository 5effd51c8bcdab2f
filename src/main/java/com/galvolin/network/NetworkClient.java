/*
 * Each execute queues one task on this client's cached pool, so requests run concurrently and
 * their callbacks arrive on pool threads, not the caller's. A Response is skipped when the request
 * reports itself interrupted or has none set, but onStart and onFinish still bracket the task. The
 * static send and readAll do the HTTP work and are also used directly; JsonRequest calls readAll.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a background thread: onStart, a form POST of its params, the JSON answer
 * {code, data} to its response, then onFinish.
 */
public class NetworkClient {
    /**
     * Milliseconds, set separately as the connect timeout and the read timeout, 15 s each.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Each client owns its pool. Idle threads are reused, and new ones are made when none are
     * free.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(final HttpRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.onStart();
                Result result;
                try {
                    JSONObject answer = new JSONObject(send(request));
                    // An answer without an int code throws JSONException and counts as a network
                    // failure. data is null when it is absent or is not an object.
                    result = new Result(answer.getInt("code"), answer.optJSONObject("data"));
                } catch (IOException | JSONException e) {
                    Debug.w("Request " + request.getRequestAddress() + " failed");
                    Debug.w(e);
                    // HTTP error statuses also land here, since getInputStream throws IOException
                    // for them.
                    result = new Result(NetworkUtil.ERROR_NETWORK, null);
                }
                if (!request.isInterrupted() && request.getResponse() != null) {
                    request.getResponse().onResponse(result);
                }
                // Runs after failures and interrupted requests too, not only after a delivered
                // response.
                request.onFinish();
            }
        });
    }

    static String send(HttpRequest request) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are joined in the map's iteration order. For example, {a=1, b=x y} gives
        // a=1&b=x+y.
        for (Map.Entry<String, String> param : request.getParamMap().entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return send(request.getRequestMethod(), request.getRequestAddress(), body.toString());
    }

    /**
     * Sends a form body and returns the answer's text.
     */
    public static String send(String method, String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Collects raw bytes and decodes once at the end, so a UTF-8 character split across two
        // 4096-byte reads still decodes correctly.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
