/*
 * Runs the app's start as one JUnit test. main points the collector host at ServerStandIn.HOST and
 * runs this class. The test builds the splash from the launcher intent and idles two seconds so it
 * opens the game activity. It then builds that activity from the started intent and waits for SDK
 * init, printing each step and finally the Lua received.
 */
package com.fendedex.rexue.tc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.sdkproxy.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/**
 * README's start command: Robolectric as the Android host launches the app from its launcher
 * intent, with the server stand-in running, and prints what came up.
 */
public class Start extends AppTest {

	public static void main(String[] args) {
		// The property is set before JUnitCore runs, so the app already sees it when it starts.
		System.setProperty("fendedex.collector.host", ServerStandIn.HOST);
		JUnitCore.main(Start.class.getName());
	}

	@Test
	public void startTheApp() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		System.out.println("splash shown: " + splash.getComponentName().getClassName());
		// Two seconds covers the splash delay, after which the splash has started the game
		// activity.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
		// The game activity is built from the intent the splash started, so it receives the same
		// extras.
		game = Robolectric.buildActivity(Fendedex.class, next).setup();
		// Init finishes off the main thread, so the test waits before printing the result.
		await(() -> CommonSDK_Utils.getIsinit());
		System.out.println(game.get().getComponentName().getClassName() + " is up, SDK inited: "
				+ CommonSDK_Utils.getIsinit() + ", channel " + CommonSDK_Utils.getChannelId());
		System.out.println("Lua the engine stand-in received: " + lua());
	}
}
