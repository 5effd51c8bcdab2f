/*
 * Stand-in for MiPush's client (com.xiaomi.mipush.sdk.MiPushClient), which cannot be had here.
 * There is no push service: each call is written through the logger the app set (Logger).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void registerPush(Context context, String appId, String appKey) {
		Logger.log("registerPush " + context.getPackageName() + " appId=" + appId);
	}

	public static void setAlias(Context context, String alias, String category) {
		Logger.log("setAlias " + alias);
	}

	public static void subscribe(Context context, String topic, String category) {
		Logger.log("subscribe " + topic);
	}
}
