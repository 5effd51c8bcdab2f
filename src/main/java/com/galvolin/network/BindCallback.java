/*
 * Reports an account binding's outcome: the bound credentials and identity, or a code and message.
 */
package com.galvolin.network;

public interface BindCallback {
    void onBindSuccess(String email, String password, String userId, String displayName);

    void onBindFailed(int code, String message);
}
