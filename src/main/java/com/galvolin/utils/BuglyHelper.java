/*
 * Thin static pass-throughs to the Bugly CrashReport library: they start crash reporting and
 * attach key-value user data.
 */
package com.galvolin.utils;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyHelper {
	public static void init(Context context) {
		CrashReport.initCrashReport(context);
	}

	public static void putUserData(Context context, String key, String value) {
		CrashReport.putUserData(context, key, value);
	}
}
