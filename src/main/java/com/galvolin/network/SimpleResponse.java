/*
 * Routes a Result to SimpleCallback by code: 0 signals plain success, 1 delivers the result's
 * data, and any other code fails with the common message and is logged as an ApiException.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.utils.Debug;

public class SimpleResponse implements Response {
    final SimpleCallback listener;

    public SimpleResponse(SimpleCallback listener) {
        this.listener = listener;
    }

    public void onResponse(Result result) {
        final int code = result.getCode();

        if(code == 0) {
            listener.onSuccess();
        } else if(code == 1){
            listener.onDataReceived(result.getData());
        } else {
            listener.onFailed(code, NetworkUtil.getCommonErrorMessage(code));
            Debug.e(new ApiException("", code));
        }
    }
}
