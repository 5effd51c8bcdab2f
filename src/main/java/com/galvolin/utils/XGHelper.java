/*
 * Resolves the registerPush method once in init and calls it later in registerPush. registerPush
 * does nothing if init was skipped or the lookup failed.
 */
package com.galvolin.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * XG push is looked up by reflection, as TalkingData is, and only when GG_XINGGE_CONGIF turns it
 * on: the library may not be bundled.
 */
public class XGHelper {
	static Method registerPushMethod;

	public static void init(Context ctx) {
		// A PackConfig.xingeConfig of 0 skips the lookup entirely.
		if (PackConfig.xingeConfig == 0) {
			return;
		}
		try {
			registerPushMethod = Class.forName("com.tencent.android.tpush.XGPushManager")
					.getDeclaredMethod("registerPush", Context.class);
		} catch (Exception e) {
			Debug.w(e);
		}
	}

	public static void registerPush(Context ctx) {
		try {
			if (registerPushMethod != null) {
				// Invoked with a null receiver, as for a static method. Any exception is caught
				// and logged rather than thrown.
				registerPushMethod.invoke(null, ctx);
			}
		} catch (Exception e) {
			Debug.w(e.toString());
		}
	}
}
