/*
 * Stand-in for MiPush's Logger (com.xiaomi.mipush.sdk), which cannot be had here: it keeps the
 * logger the app sets, and the MiPushClient stand-in writes its lines through it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
	private static LoggerInterface logger;

	public static void setLogger(Context context, LoggerInterface newLogger) {
		logger = newLogger;
	}

	static void log(String content) {
		if (logger != null) {
			logger.log(content);
		}
	}
}
