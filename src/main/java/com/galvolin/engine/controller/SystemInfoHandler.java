/*
 * Handler bound to the main looper: any message, sent from any thread, makes
 * SystemInfo.generateDeviceID run on the main thread. The message's what and contents are ignored.
 */
package com.galvolin.engine.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Generates the device ID on the main thread whenever it gets a message.
 */
public class SystemInfoHandler extends Handler {
	private final SystemInfo systemInfo;
	private final Context context;

	SystemInfoHandler(SystemInfo systemInfo, Context context) {
		super(Looper.getMainLooper());
		this.systemInfo = systemInfo;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		systemInfo.generateDeviceID(context);
	}
}
