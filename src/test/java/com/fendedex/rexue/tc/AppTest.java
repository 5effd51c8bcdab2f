/*
 * Shared base for the app's Robolectric tests. One server serves the whole test class. Static SDK
 * flags and the recorded Lua calls are reset before each test, and a launched activity is torn
 * down after it. Subclasses read server.received and lua() to see what happened.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.fail;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;

import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.uc.gamesdk.UCGameSdk;
import standin.ServerStandIn;

/**
 * The host's part: starts the server stand-in, launches Fendedex as Android would and waits for
 * the background work that the jobs hand to other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Given to the server when it starts; the whole test class shares that server and this key.
	 */
	static final String APP_KEY = "fendedex-app-key";

	static ServerStandIn server;
	ActivityController<Fendedex> game;

	/**
	 * Before the application is made, whose start asks the server for the IP info.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = ServerStandIn.start(APP_KEY);
	}

	@Before
	public void resetGame() {
		// These statics outlive an activity and persist across tests in one JVM, so each test
		// resets them to fresh values.
		CommonSDK_Utils.isInited = false;
		CommonSDK_Utils.isLogin = false;
		CommonSDK_Utils.submited = false;
		CommonSDK_Utils.isNewRole = false;
		CommonSDK_Utils.beforeLv = 1;
		UCGameSdk.defaultSdk().setPayEvent(8);
		UCGameSdk.defaultSdk().setExitEvent(15);
		// Cleared so that lua() holds only this test's Lua calls.
		Cocos2dxHelper.executedLuaCode().clear();
	}

	@After
	public void closeGame() {
		// Skips tests that never launched and activities that are already destroyed.
		if (game != null && !game.get().isDestroyed()) {
			game.pause().stop().destroy();
		}
	}

	Fendedex launch() {
		// setup drives create, start and resume. Init finishes asynchronously, hence the wait.
		game = Robolectric.buildActivity(Fendedex.class).setup();
		await(() -> CommonSDK_Utils.getIsinit());
		return game.get();
	}

	/**
	 * The script's login, through to LoginCB.
	 */
	static User login() {
		CommonSDK_Utils.Login();
		// Done once any executed Lua line mentions LoginCB.
		await(() -> lua().stream().anyMatch(code -> code.contains("LoginCB")));
		return GalvolinController.getInstance().getUserSession().getActiveUser();
	}

	/**
	 * Runs the main looper until the condition holds, 10 s at most.
	 */
	static void await(Callable<Boolean> condition) {
		try {
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
				// Idling the main looper runs queued main-thread work on the test thread between
				// 10 ms sleeps.
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
			}
		} catch (Exception e) {
			// An exception from the condition fails the test instead of ending the wait quietly.
			throw new AssertionError(e);
		}
		fail("condition not met in 10 s");
	}

	/**
	 * Lets background work finish that has no visible end, such as a request expected to do
	 * nothing.
	 */
	static void settle() {
		// About 30 rounds of 10 ms, each of which idles the looper.
		long end = System.currentTimeMillis() + 300;
		await(() -> System.currentTimeMillis() > end);
	}

	static List<String> lua() {
		return Cocos2dxHelper.executedLuaCode();
	}
}
