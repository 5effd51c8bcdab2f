/*
 * Base for the app's API requests. The constructor adds app, language, channel and device ids to
 * every request. onStart shows a progress dialog and replaces the collected params with one signed
 * entry, so every addParam call must come before the request starts; onFinish closes the dialog.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

public class GalvolinRequest extends HttpRequest {
    protected String signParamName = "";
    protected boolean showProgress = true;
    protected String loadingText = GalvolinString.network_loading_loading;

    public GalvolinRequest() {
        // add basic params
        addParam("app_id", GalvolinController.getInstance().getAppId());
        addParam("lang", GalvolinController.getInstance().getAppLanguage());
        addParam("channel_id", GalvolinController.getInstance().getChannelId());
        addParam("udid", GalvolinController.getInstance().getSystemInfo().udid);
        addParam("imei", GalvolinController.getInstance().getSystemInfo().imei);
        addParam("tdid", GalvolinController.getInstance().getSystemInfo().tdid);
    }


    public HttpRequest setLoadingString(String loadingString) {
        this.loadingText = loadingString;
        return this;
    }

    /**
     * The flag is read both at start and at finish, so changing it in between can leave a dialog
     * open or try to close one that was never shown.
     */
    public void enableProgressDialog(boolean isShow) {
        showProgress = isShow;
    }

    public boolean isShowProgressDialog() {
        return showProgress;
    }

    public String getLoadingString() {
        return loadingText;
    }


    @Override
    protected void onStart() {
        super.onStart();

        if (showProgress) {
            GalvolinController.getInstance().showProgressDialog(loadingText);
        }

        // replace all params with their signed form
        final String rawSign = NetworkUtil.sign(paramMap);
        paramMap.clear();
        paramMap.put(signParamName, rawSign);

    }

    @Override
    protected void onFinish() {
        super.onFinish();
        if (showProgress) {
            GalvolinController.getInstance().closeProgressDialog();
        }
    }


    /**
     * Both checks treat a null result from VerifyUtil as valid.
     */
    protected boolean isUsernameValid(String username) {
        return VerifyUtil.checkUsername(username) == null;
    }

    protected boolean isPasswordValid(String password) {
        return VerifyUtil.checkPassword(password) == null;

    }


}
