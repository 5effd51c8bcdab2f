/*
 * Immutable: both fields are final and are set once in the constructor.
 */
package com.galvolin.network;

import org.json.JSONObject;

/**
 * The server's answer {code, data}; a request that got no answer has code NetworkUtil.ERROR_NETWORK.
 */
public class Result {
    private final int code;
    /**
     * May be null: after a network failure, or when the answer's data is missing or is not a JSON
     * object.
     */
    private final JSONObject data;

    public Result(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getData() {
        return data;
    }
}
