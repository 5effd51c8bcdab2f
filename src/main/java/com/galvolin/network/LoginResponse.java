/*
 * Converts a login reply into LoginCallback calls. Code 0 yields the user id, display name, token
 * and an optional third-party name and uid. Code -104 gives a wrong-credential message and any
 * other code the common message. Every failure is also logged as an ApiException.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

import org.json.JSONObject;

class LoginResponse implements Response {
    final LoginCallback listener;

    LoginResponse(LoginCallback listener) {
        this.listener = listener;
    }

    public void onResponse(Result result) {
        final int code = result.getCode();
        final JSONObject userData = result.getData();

        switch (code) {
            case 0: {
                try {
                    // All three fields are required; a missing one throws and turns this code 0
                    // reply into onLoginFailed with code 0.
                    final String userId = userData.getString("user_id");
                    final String displayName = userData.getString("display_name");
                    final String token = userData.getString("login_token");

                    String tpusername = null;
                    String tpUid = null;
                    // extra_data is optional; without it both third-party values stay null.
                    JSONObject extraData = userData.optJSONObject("extra_data");
                    if (extraData != null) {
                        tpusername = extraData.optString("tp_name", null);
                        tpUid = extraData.optString("tp_uid", null);
                        // Values that fail VerifyUtil.notEmpty, such as an empty tp_name, are set
                        // to null, so the callback sees either a usable value or null.
                        if (!VerifyUtil.notEmpty(tpusername)) {
                            tpusername = null;
                        }

                        if (!VerifyUtil.notEmpty(tpUid)) {
                            tpUid = null;
                        }
                    }

                    listener.onLoginSuccess(userId, displayName, token, tpusername,tpUid);
                }catch (Exception e){
                    Debug.w(e);
                    listener.onLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
                    Debug.e(new ApiException("", code));
                }
                break;
            }
            case -104: {
                listener.onLoginFailed(code, GalvolinString.network_login_username_password_error);
                Debug.e(new ApiException("", code));
                break;
            }
            default: {
                listener.onLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
                Debug.e(new ApiException("", code));
                break;
            }
        }
    }
}
