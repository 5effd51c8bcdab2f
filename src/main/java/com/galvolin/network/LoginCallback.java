/*
 * Receives a login's identity, token and third-party name and id, or a failure.
 */
package com.galvolin.network;

public interface LoginCallback {
    void onLoginSuccess(String userId, String displayName, String token, String tpName, String tpUid);

    void onLoginFailed(int code, String message);
}
