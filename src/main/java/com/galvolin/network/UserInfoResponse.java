/*
 * Turns a user-info reply into UserAuthCallback calls, pairing the server's user id and display
 * name with the username and password stored when this response was built.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

class UserInfoResponse implements Response {
    final UserAuthCallback handler;
    private final String username;
    private final String password;

    UserInfoResponse(UserAuthCallback listener, String username, String password) {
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
                    // Argument order is the server values first, then the stored credentials.
                    handler.onAuthSuccess(userId, displayName,username,password);
                }catch (Exception e){
                    // A missing field reports failure with code 0, through the same callback as a
                    // nonzero code.
                    Debug.w(e);
                    handler.onAuthFailed(code, NetworkUtil.getCommonErrorMessage(code));
                    Debug.e(new ApiException("", code));
                }
                break;
            }
            default: {
                handler.onAuthFailed(code, NetworkUtil.getCommonErrorMessage(code));
                Debug.e(new ApiException("", code));
            }
        }
    }
}
