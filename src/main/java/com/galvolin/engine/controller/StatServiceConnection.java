/*
 * Connection callbacks that keep GalvolinController.statCallback in step with the stat service's
 * binding: it is set on connect and cleared on disconnect.
 */
package com.galvolin.engine.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvolin.service.StatService;

/**
 * Hands the stat service's binder to the controller; any other binder, or none, leaves it without
 * one.
 */
class StatServiceConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// instanceof also rejects null, so a null binder clears the field.
		GalvolinController.statCallback = service instanceof StatService.StatCallback
				? (StatService.StatCallback) service : null;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		GalvolinController.statCallback = null;
	}
}
