/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib.Cocos2dxHelper). There is no Lua
 * engine here: the Lua text handed to excuteLuaCode is logged and kept in order, so that what the
 * game's scripts would run can be seen. The GL thread is the calling thread.
 */
package org.cocos2dx.lib;

import android.os.Build;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class Cocos2dxHelper {
	private static final List<String> luaCode = new CopyOnWriteArrayList<>();

	public static void excuteLuaCode(String code) {
		Log.i("Cocos2dxHelper", "lua: " + code);
		luaCode.add(code);
	}

	/**
	 * Every Lua text run so far, oldest first; clearing the list starts a new record.
	 */
	public static List<String> executedLuaCode() {
		return luaCode;
	}

	public static void runOnGLThread(Runnable runnable) {
		// Cocos2d-x queues the task for its GL thread to run later; here it has already run when
		// this call returns.
		runnable.run();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
