/*
 * Maps the bind-email reply onto BindCallback. On success it passes the submitted email and
 * password back with the new user id. Each failure code gets a message, and every failure is also
 * logged as an ApiException.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

class EmailBindResponse implements Response {
    final BindCallback listener;
    private final String email;
    private final String password;

    /**
     * The email and password are kept here because the reply carries only the user id.
     */
    EmailBindResponse(BindCallback listener, String email, String password) {
        this.listener = listener;
        this.email = email;
        this.password = password;
    }

    public void onResponse(Result result) {
        final int code = result.getCode();
        final JSONObject userData = result.getData();

        switch (code) {
            case 0: {
                try {
                    final String userId = userData.getString("user_id");
                    // The email fills both the first and the last argument of onBindSuccess.
                    listener.onBindSuccess(email, password, userId, email);
                }catch (Exception e){
                    // A code 0 reply without user_id still ends in onBindFailed, carrying code 0.
                    Debug.w(e);
                    listener.onBindFailed(code, NetworkUtil.getCommonErrorMessage(code));
                    Debug.e(new ApiException("", code));
                }
                break;
            }
            // The five negative codes listed here each get their own message; any other code, e.g.
            // -1, falls to the common message for that code.
            case -100: {
                listener.onBindFailed(code, GalvolinString.username_format_incorrect);
                Debug.e(new ApiException("", code));
                break;
            }
            case -101: {
                listener.onBindFailed(code, GalvolinString.password_format_incorrect);
                Debug.e(new ApiException("", code));
                break;
            }
            case -107: {
                listener.onBindFailed(code, GalvolinString.username_exists);
                Debug.e(new ApiException("", code));
                break;
            }
            case -116: {
                listener.onBindFailed(code, GalvolinString.email_format_incorrect);
                Debug.e(new ApiException("", code));
                break;
            }
            case -117: {
                listener.onBindFailed(code, GalvolinString.network_email_has_been_bound);
                Debug.e(new ApiException("", code));
                break;
            }
            default: {
                listener.onBindFailed(code, NetworkUtil.getCommonErrorMessage(code));
                Debug.e(new ApiException("", code));
                break;
            }
        }

    }
}
