/*
 * Plain holder of the game's context and two activity references, which GalvolinPlatform's
 * lifecycle hooks set and clear. Nothing here checks the order of those calls.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.content.Context;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.LifecycleManager;

/**
 * The game's activity as the platform sees it: the context given at init, active between its
 * start and stop, current between its resume and pause.
 */
public class ActivityManager2 implements LifecycleManager {
	private Context context;
	private Activity activeActivity;
	private Activity currentActivity;

	@Override
	public void init(GalvolinRunConfig config) {
		// Before init runs, getContext returns null.
		context = config.getContext();
	}

	@Override
	public void release() {
		// The context is kept on release; only the activity references are dropped.
		activeActivity = null;
		currentActivity = null;
	}

	public Context getContext() {
		return context;
	}

	public Activity getActiveActivity() {
		return activeActivity;
	}

	public void setActiveActivity(Activity activity) {
		activeActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}
}
