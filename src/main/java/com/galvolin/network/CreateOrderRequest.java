/*
 * Builds the create-order request for a payment. The GalvolinRequest constructor adds the base app
 * and device params first. This constructor then copies the active user's session and the
 * PaymentRequest's fields into params and attaches a CreateOrderResponse, which later calls one of
 * the two abstract hooks a subclass supplies.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.PaymentManager.PaymentRequest;
import com.galvolin.utils.Debug;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public abstract class CreateOrderRequest extends GalvolinRequest {
    protected String paymentType;
    protected PaymentRequest paymentRequest;

    public CreateOrderRequest(String tpType,
                              PaymentRequest paymentRequest) {
        paymentType = tpType;
        this.paymentRequest = paymentRequest;
        setRequestAddress(NetworkUtil.getBaseUrl() + "/api/pay/create_order");

        // Requires an active user in the session; its user id and login token tie the order to
        // that login.
        addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
        addParam("login_token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
        addParam("product_id", paymentRequest.getProductId());
        addParam("product_name", paymentRequest.getProductName());
        addParam("product_description", paymentRequest.getProductDescription());
        addParam("currency", paymentRequest.getCurrency());
        addParam("amount", formatAmount(paymentRequest.getAmount()));
        addParam("game_coin_amount", formatAmount(paymentRequest.getGameCoinAmount()));
        addParam("count", paymentRequest.getCount() + "");
        addParam("server_id", paymentRequest.getServerId());
        addParam("game_user_id", paymentRequest.getGameUserId());
        addParam("game_user_name", paymentRequest.getGameUsername());

        // PaymentRequest 没有 extraMap 的 get 方法，这里用反射直接获取
        try {
            // The field is looked up by name, so a rename, or a value that is not a HashMap, lands
            // in the catch below; the order params are then still built, just without extra_data.
            Field extraMapField = PaymentRequest.class.getDeclaredField("extraMap");
            extraMapField.setAccessible(true);
            HashMap<String, String> extraValue = (HashMap<String, String>) extraMapField.get(paymentRequest);
            if (extraValue != null) {
                // The whole map goes out as one JSON object string, e.g. {"k":"v"}.
                addParam("extra_data", new JSONObject(extraValue).toString());
            }
        }catch (Exception e){
            Debug.w("CreateOrderRequest", "Cannot get extraMap field.");
            Debug.w(e);
            Debug.e(new ApiException("" + e.getMessage()));
        }

        // game_extra is added only when present, unlike the other fields, which are always added.
        if(paymentRequest.getGameExtra() != null){
            addParam("game_extra", paymentRequest.getGameExtra());
        }
        addParam("payment_type", paymentType);
        addParam("server_name", paymentRequest.getServerName());
        addParam("game_user_level", paymentRequest.getGameUserLevel());

        // The response keeps a reference to this request so it can invoke onCreateOrderSuccess or
        // onCreateOrderFailed.
        setResponse(new CreateOrderResponse(this));
    }

    private String formatAmount(float amount) {
        return String.format(Locale.US, "", amount);
    }

    /**
     * Receives the server's order id and its extra_data object, which is null when the reply has
     * none.
     */
    protected abstract void onCreateOrderSuccess(String orderId, JSONObject extraData);

    protected abstract void onCreateOrderFailed(int errorCode, String errorMessage);
}
