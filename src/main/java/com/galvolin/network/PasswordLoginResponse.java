/*
 * Converts a username/password login reply into PasswordLoginCallback calls. On code 0 it passes
 * the submitted credentials back with the server's user id, display name and login token. Code
 * -104 and all other codes fail with their own messages.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

class PasswordLoginResponse implements Response {
    final PasswordLoginCallback handler;
    private final String username;
    private final String password;

    PasswordLoginResponse(PasswordLoginCallback listener, String username, String password) {
        handler = listener;
        this.username = username;
        this.password = password;
    }

    public void onResponse(Result result) {
        final int code = result.getCode();
        final JSONObject userData = result.getData();

        switch (code) {
            case 0: {
                try {
                    final String userId = userData.getString("user_id");
                    final String displayName = userData.getString("display_name");
                    final String loginToken = userData.getString("login_token");
                    // The callback's isPasswordValid check on the username decides which of the
                    // first two arguments receives it; the other gets an empty string.
                    if (!handler.isPasswordValid(username)) {
                        handler.onLoginSuccess("", username, password, userId, displayName, loginToken);
                    } else {
                        handler.onLoginSuccess(username, "", password, userId, displayName, loginToken);
                    }

                } catch (Exception e) {
                    // A missing field or an absent data object ends here, reporting a failure with
                    // code 0.
                    Debug.w(e);
                    handler.onLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
                    Debug.e(new ApiException("", code));
                }

                break;
            }
            case -104: {
                handler.onLoginFailed(code, GalvolinString.network_login_username_password_error);
                Debug.e(new ApiException("", code));
                break;
            }
            default: {
                handler.onLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
                Debug.e(new ApiException("", code));
            }
        }
    }
}
