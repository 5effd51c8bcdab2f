/*
 * Hosts the game as a Cocos2d-x activity and wires outside SDKs into its lifecycle in a fixed
 * order. onCreate first builds the NewGameHandler on the main thread and starts crash reporting.
 * It registers push only in the app's main process, then publishes the activity. After that it
 * sends the game-start event and finally hands the handler to CommonSDK_Utils.init. Every
 * lifecycle callback runs its SDK hook before the superclass.
 */
package com.fendedex.rexue.tc;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.galvolin.engine.GalvolinPlatform;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Main game activity. It publishes itself through the static context and AndroidUtils.gActivity.
 * It forwards lifecycle events to CommonSDK_Utils and results, intents and permission replies to
 * GalvolinPlatform.
 */
public class Fendedex extends Cocos2dxActivity {
	/**
	 * Null until onCreate assigns it; MobileUtils reads it through getContext, so most of its
	 * helpers work only after that point.
	 */
	public static Context context;
	/**
	 * Built in onCreate on the main thread, so messages posted to it from any thread are handled
	 * there.
	 */
	public static NewGameHandler mainHandler = null;
	public static final String TAG = "com.fendedex.rexue.tc";
	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created first so the handler exists before SendGameStart and CommonSDK_Utils.init
		// receive it.
		mainHandler = new NewGameHandler(this);
		CrashReport.initCrashReport(getApplicationContext());
		// Registration is skipped in any process other than the app's main one, so only that
		// process registers for push.
		if (shouldInit()) {
			Log.d("mipush", "MiPushClient.registerPush");
			MiPushClient.registerPush(this, APP_ID, APP_KEY);
		}
		// Routes the push library's log output to Logcat under TAG; the tag the library offers
		// through setTag is discarded.
		LoggerInterface newLogger = new LoggerInterface() {
			@Override
			public void setTag(String tag) {
				// ignore
			}

			@Override
			public void log(String content, Throwable t) {
				Log.d(TAG, content, t);
			}

			@Override
			public void log(String content) {
				Log.d(TAG, content);
			}
		};
		Logger.setLogger(this, newLogger);
		
		context = this;
		AndroidUtils.gActivity = this;
		
		AndroidUtils.networkInit();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 半透明导航栏
		System.out.println("游戏启动");
		GameSendDataPT.SendGameStart(mainHandler);// 游戏启动数据发送

		CommonSDK_Utils.init(this,mainHandler);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key starts the exit flow; key repeats (repeat
		// count above 0) and ACTION_UP skip it, and every event still reaches the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getRepeatCount() == 0) {
				CommonSDK_Utils.SDKexit();
			}
		}
		return super.dispatchKeyEvent(event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The platform sees the result before the Cocos2d-x activity does; new intents,
		// configuration changes and permission replies below follow the same platform-first order.
		GalvolinPlatform.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		GalvolinPlatform.onActivityNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		GalvolinPlatform.onActivityConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		// Each lifecycle override, down to onDestroy, runs its CommonSDK_Utils hook before calling
		// the superclass.
		CommonSDK_Utils.SDKonResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		CommonSDK_Utils.SDKonStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		CommonSDK_Utils.SDKonStop();
		super.onStop();
	}

	@Override
	protected void onPause() {
		CommonSDK_Utils.SDKonPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		CommonSDK_Utils.SDKonRestart();
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		CommonSDK_Utils.SDKdestory();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		GalvolinPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Returns true only when a running-process entry matches both this pid and the package name,
	 * which is the default name of an app's main process.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
}
