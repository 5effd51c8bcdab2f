/*
 * Holds fixed build version constants and loads integer flags from the application's own manifest
 * meta-data into static fields, which keep their previous values, 0 at first, until init succeeds.
 */
package com.galvolin.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackConfig implements NotProguard {
	public static final int buildVersion = 0;
	public static final String buildVersionName = "2.4.1";
	public static final String sdkVersion = "2.5.0.2";
	public static final int buildSerial = 3;
	/**
	 * These mutable fields are written only by init, so reading them before init has run yields 0.
	 */
	public static int buglyConfig = 0;
	public static int xingeConfig = 0;

	public static int SCENE_TAG_SDK_INIT = 0;
	public static int SCENE_TAG_SDK_LOGIN = 0;
	public static int SCENE_TAG_SDK_PAYMENT = 0;
	public static int SCENE_TAG_SDK_USERCENTER = 0;
	public static int SCENE_TAG_SDK_EXIT = 0;
	public static int SCENE_TAG_SDK_GAME= 0;

	/**
	 * Each value comes from the meta-data Bundle, where a missing key gives 0 through
	 * Bundle.getInt; fields are assigned in order, so an exception partway keeps the earlier
	 * assignments.
	 */
	public static void init(Application app) {
		try {
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(
					app.getPackageName(), PackageManager.GET_META_DATA);
			buglyConfig = info.metaData.getInt("GG_BUGLY_CONGIF");
			xingeConfig = info.metaData.getInt("GG_XINGGE_CONGIF");
			SCENE_TAG_SDK_INIT = info.metaData.getInt("GG_SCENE_TAG_SDK_INIT");
			SCENE_TAG_SDK_LOGIN = info.metaData.getInt("GG_SCENE_TAG_SDK_LOGIN");
			SCENE_TAG_SDK_PAYMENT = info.metaData.getInt("GG_SCENE_TAG_SDK_PAYMENT");
			SCENE_TAG_SDK_USERCENTER = info.metaData.getInt("GG_SCENE_TAG_SDK_USERCENTER");
			SCENE_TAG_SDK_EXIT = info.metaData.getInt("GG_SCENE_TAG_SDK_EXIT");
			SCENE_TAG_SDK_GAME = info.metaData.getInt("GG_SCENE_TAG_SDK_GAME");
		} catch (Exception e) {
			// Every exception is logged with the same message and no field is reset.
			e.printStackTrace();
			Log.e("PackConfig", "Package Name Not Found Exception");
		}
	}
}
