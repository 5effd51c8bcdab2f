/*
 * Application subclass that pre-initialises the controller when the process starts, before any
 * activity calls GalvolinPlatform.init.
 */
package com.galvolin.engine;

import android.app.Application;

import com.galvolin.engine.controller.GalvolinController;

public class GalvolinApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		GalvolinController.preInit(this);
	}
}
