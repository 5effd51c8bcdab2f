/*
 * Overrides nothing but onBind, so starting it runs only the platform's default Service lifecycle.
 */
package com.galvolin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service; the controller starts it only when ControllerConfig.enableService
 * is on, and it offers no binding.
 */
public class GalvolinService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
