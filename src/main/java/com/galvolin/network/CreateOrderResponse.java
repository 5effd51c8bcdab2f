/*
 * Turns the create-order Result into a call on the owning CreateOrderRequest's success or failure
 * hook, logging every failure as an ApiException.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

class CreateOrderResponse implements Response {
    final CreateOrderRequest request;

    CreateOrderResponse(CreateOrderRequest request) {
        this.request = request;
    }

    public void onResponse(Result result) {

        final int code = result.getCode();

        switch (code) {
            case 0: {
                final JSONObject jsonObject = result.getData();
                try {
                    // A code 0 reply must carry sevenga_order_id; if the id or the data object is
                    // missing, the catch below reports a failure that still carries code 0.
                    // extra_data is optional and arrives as null when absent.
                    String orderId = jsonObject.getString("sevenga_order_id");
                    JSONObject extraData = jsonObject.optJSONObject("extra_data");
                    request.onCreateOrderSuccess(orderId, extraData);
                } catch (Exception e) {
                    Debug.w(e);
                    request.onCreateOrderFailed(code, NetworkUtil.getCommonErrorMessage(code));
                    Debug.e(new ApiException("" + e.getMessage()));
                }
                break;
            }
            default: {
                request.onCreateOrderFailed(result.getCode(), NetworkUtil.getCommonErrorMessage(result.getCode()));
                Debug.e(new ApiException("", result.getCode()));
            }
        }
    }
}
