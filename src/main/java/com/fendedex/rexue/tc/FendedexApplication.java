/*
 * Application class that always runs GalvolinApplication.onCreate, logging one extra line only
 * when SDKHelper reports the app is not in background.
 */
package com.fendedex.rexue.tc;

import android.util.Log;

import cn.uc.gamesdk.SDKHelper;

import com.galvolin.engine.GalvolinApplication;

public class FendedexApplication extends GalvolinApplication {

	@Override
	public void onCreate() {
		if (!SDKHelper.isBackground(this)) {
			Log.d("GalvolinApplication", "FendedexApplication");
			super.onCreate();
		} else {
			super.onCreate();
		}
	}

}
