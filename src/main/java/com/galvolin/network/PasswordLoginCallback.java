/*
 * Lets the caller vet a password through isPasswordValid, then reports the login's identity,
 * credentials and token, or a failure.
 */
package com.galvolin.network;

public interface PasswordLoginCallback {
    boolean isPasswordValid(String password);

    void onLoginSuccess(String phone, String email, String password, String userId, String displayName, String loginToken);

    void onLoginFailed(int code, String message);
}
