/*
 * Reports a finished operation with no payload, or a failure code and message.
 */
package com.galvolin.network;

public interface CompletionCallback {
    void onComplete();

    void onFailed(int code, String message);
}
