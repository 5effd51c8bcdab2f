/*
 * Resolves TalkingData's getDeviceId once by reflection, then calls it to read a device id,
 * returning null when the SDK class was not found or the call fails.
 */
package com.galvolin.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class TalkingDataHelper {
	static Class<?> appCpaClass;
	static Method getDeviceIdMethod;
	
	// Looks up the TalkingData SDK by reflection, as it may not be bundled.
	public static void loadTalkingData(Context ctx) {
		try {
			appCpaClass = Class.forName("com.tendcloud.appcpa.TalkingDataAppCpa");
			getDeviceIdMethod = appCpaClass.getDeclaredMethod("getDeviceId", Context.class);
		} catch (Exception e) {
			Debug.w(e);
		}
	}
	
 	public static String readDeviceId(Context ctx) {
		try {
			// Null until loadTalkingData succeeds, so calling readDeviceId first returns null.
			if (getDeviceIdMethod!=null) {
				return (String)getDeviceIdMethod.invoke(appCpaClass, ctx);
			}
		} catch (Exception e) {
			Debug.w(e.toString());
		}
		return null;
	}
}
