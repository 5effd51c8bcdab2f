/*
 * Holds one HTTP call's address, method, params and response handler, plus lifecycle flags that
 * onStart, onFinish, interrupt and reset change. connect hands the whole object to the
 * controller's client. Setters return this for chaining.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    protected String requestAddress;
    protected Map<String, String> paramMap;
    protected Response response;
    /**
     * The flags are volatile, so a change made on one thread is visible to readers on another.
     */
    protected volatile boolean interrupted = false;
    protected volatile boolean finished = false;
    protected volatile boolean processing = false;
    protected String requestMethod = "POST";


    public HttpRequest() {
        paramMap = new HashMap<String, String>();
    }


    /**
     * The client receives this object itself rather than a snapshot of its params.
     */
    public void connect() {
        GalvolinController.getInstance().getClient().execute(this);
    }

    public HttpRequest setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
        return this;
    }

    public HttpRequest addParam(String name, String value) {
        paramMap.put(name, value);
        return this;
    }

    public HttpRequest setResponse(Response response) {
        this.response = response;
        return this;
    }

    public HttpRequest setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isProcessing() {
        return processing;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    /**
     * Returns the live map, not a copy, so callers can change what the request holds.
     */
    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Clears all three flags so the same object can be run again.
     */
    public void reset() {
        interrupted = false;
        finished = false;
        processing = false;
    }

    public void interrupt() {
        interrupted = true;
    }

    protected void onStart() {
        processing = true;
    }

    protected void onFinish() {
        processing = false;
        finished = true;
    }
}
