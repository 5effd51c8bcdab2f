/*
 * Turns a server Result into a completion callback: code 0 means completion, and any other code
 * fails with the common error message for that code and is also logged as an ApiException.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.utils.Debug;

public class CompletionResponse implements Response {
    final CompletionCallback handler;

    public CompletionResponse(CompletionCallback listener) {
        handler = listener;
    }

    public void onResponse(Result result) {
        final int code = result.getCode();
        switch (code) {
            case 0: {
                handler.onComplete();
                break;
            }
            default: {
                handler.onFailed(code, NetworkUtil.getCommonErrorMessage(code));
                Debug.e(new ApiException("", code));
            }
        }
    }
}
