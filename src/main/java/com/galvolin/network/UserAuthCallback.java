/*
 * Reports authentication as identity plus username and password, or a code and message.
 */
package com.galvolin.network;

public interface UserAuthCallback {
    void onAuthSuccess(String userId, String displayName, String username, String password);

    void onAuthFailed(int code, String message);
}
