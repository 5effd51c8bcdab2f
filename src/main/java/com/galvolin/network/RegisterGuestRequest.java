/*
 * Sets up the guest-registration call and sends its reply through RegisterGuestResponse to
 * whichever of the two abstract hooks a subclass implements.
 */
package com.galvolin.network;

public abstract class RegisterGuestRequest extends GalvolinRequest {
    public RegisterGuestRequest() {
        setRequestAddress(NetworkUtil.getBaseUrl() + "/api/usercenter/register_guest");
        setResponse(new RegisterGuestResponse(this));
    }

    protected abstract void onRegisterSuccess(String userId, String loginToken, String displayName, boolean isNewUser);

    protected abstract void onRegisterFailed(int code, String message);
}
