/*
 * Reads the guest-registration reply and calls the owning request's success hook with the user id,
 * token, display name and a new-user flag, or its failure hook with a message; every failure is
 * logged as an ApiException.
 */
package com.galvolin.network;

import com.galvolin.exception.ApiException;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

class RegisterGuestResponse implements Response {
    final RegisterGuestRequest request;

    RegisterGuestResponse(RegisterGuestRequest request) {
        this.request = request;
    }

    public void onResponse(Result result) {
        final int code = result.getCode();
        final JSONObject userData = result.getData();

        switch (code) {
            case 0: {
                try {
                    final String userId = userData.getString("user_id");
                    final String loginToken = userData.getString("login_token");
                    final String displayName = userData.getString("display_name");
                    // Only the value 2 counts as new, so 2 gives true while 1 or 0 gives false. A
                    // missing or non-numeric field throws and reports a failure with code 0.
                    final boolean isNewUser = userData.getInt("is_new_user") == 2;
                    request.onRegisterSuccess(userId, loginToken, displayName, isNewUser);
                } catch (Exception e) {
                    Debug.w(e);
                    request.onRegisterFailed(code, NetworkUtil.getCommonErrorMessage(code));
                    Debug.e(new ApiException("", code));
                }

                break;
            }
            default: {
                // -5 gets its own guest-check message; every other nonzero code uses the common
                // message.
                if (code == -5) {
                    request.onRegisterFailed(code, GalvolinString.guest_Login_check_failed);
                } else {
                    request.onRegisterFailed(code, NetworkUtil.getCommonErrorMessage(code));
                }
                Debug.e(new ApiException("", code));
            }
        }
    }
}
