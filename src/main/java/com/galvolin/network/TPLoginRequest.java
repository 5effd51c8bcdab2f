/*
 * Builds a third-party login call to the server's tp_login path with the platform type, its token
 * and any extra params. It then adapts LoginResponse's callback onto two abstract methods of its
 * own.
 */
package com.galvolin.network;

import java.util.Map;

/**
 * Logs in at the SDK server with a third-party platform's token.
 */
public abstract class TPLoginRequest extends GalvolinRequest {

    public TPLoginRequest(String tpType, String token, Map<String, String> extraParams) {
        setRequestAddress(NetworkUtil.getBaseUrl() + "/api/usercenter/tp_login");
        addParam("tp_type", tpType);
        addParam("tp_token", token);
        // extraParams must not be null; an empty map adds nothing.
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            addParam(param.getKey(), param.getValue());
        }
        setResponse(new LoginResponse(new LoginCallback() {
            @Override
            public void onLoginSuccess(String userId, String displayName, String token, String tpName, String tpUid) {
                // The TPLoginRequest.this qualifier is needed, because an unqualified call would
                // resolve to the anonymous callback's own same-named method.
                TPLoginRequest.this.onLoginSuccess(userId, displayName, token, tpName, tpUid);
            }

            @Override
            public void onLoginFailed(int code, String message) {
                // Only the message is passed on; the failure code is dropped.
                TPLoginRequest.this.onLoginFailed(message);
            }
        }));
    }

    protected abstract void onLoginSuccess(String userId, String displayName, String token, String tpName,
                                           String tpUserId);

    protected abstract void onLoginFailed(String errorMessage);
}
