/*
 * Tests the app's start. The splash screen goes fullscreen, stores the launch link or the "data"
 * extra as the static pull-up info, and opens the Fendedex game activity after two seconds, while
 * a relaunch brought to the front closes at once. The later tests check what the game start does:
 * it passes that info and the app id on, binds a service, fills the IP and device id, and posts an
 * open action of type 2. A missing uc_game_id in the manifest meta-data stops the init.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.sdkproxy.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.uc.gamesdk.UCGameSdk;

public class LaunchTest extends AppTest {

	@Test
	public void splashOpensTheGameAfterTwoSecondsAndKeepsThePullUpInfo() {
		// The intent carries both a data URI and a "data" extra, and the check below shows that
		// the URI wins; the later launch with no URI takes the extra instead.
		Intent launch = new Intent(Intent.ACTION_MAIN).setData(Uri.parse("rexue://open?from=link"))
				.putExtra("data", "extra");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("rexue://open?from=link", SplashActivity.pullUpInfo);

		// Idling 1900 ms and then 100 ms pins the delay: nothing has started at 1.9 s, and the
		// game activity has started by 2 s.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Fendedex.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// create() alone is enough here, because the pull-up info is already stored by the time
		// onCreate ends.
		Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("data", "from-extra")).create();
		assertEquals("from-extra", SplashActivity.pullUpInfo);

		launch();
		// pullUpInfo is static and outlives the splash, so the game start reads the value the last
		// splash stored, not the first one.
		assertEquals("from-extra", UCGameSdk.defaultSdk().initParams().get("pullup_info"));
	}

	@Test
	public void relaunchBroughtToFrontFinishesAtOnce() {
		// The field is set first so the test can show that the relaunch leaves it untouched.
		SplashActivity.pullUpInfo = "kept";
		Intent relaunch = new Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
				.putExtra("data", "other");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, relaunch).setup().get();
		assertTrue(splash.isFinishing());
		// Three seconds is well past the two-second delay, so an empty start list shows that no
		// game activity is opened after this early finish.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals("kept", SplashActivity.pullUpInfo);
	}

	@Test
	public void gameStartInitsTheSdkAndSendsTheOpenAction() {
		// Clears the recorded actions so that the open action found below comes from this launch.
		server.received("/api/stat/action").clear();
		launch();
		GalvolinController controller = GalvolinController.getInstance();
		assertEquals("7", CommonSDK_Utils.getChannelId());
		assertEquals("10086", controller.getAppId());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);
		// The IP is filled off the main thread and reads UNKNOWN_IP_INFO until then, so the test
		// waits for it to change before it checks the value.
		await(() -> !"UNKNOWN_IP_INFO".equals(controller.getSystemInfo().ip_info));
		assertEquals("127.0.0.1", controller.getSystemInfo().ip_info);
		assertFalse("default".equals(controller.getSystemInfo().udid));
		await(() -> server.received("/api/stat/action").stream().anyMatch(p -> "2".equals(p.get("action_type"))));
		assertEquals(controller.getSystemInfo().udid, server.received("/api/stat/action").stream()
				.filter(p -> "2".equals(p.get("action_type"))).findFirst().get().get("udid"));
	}

	@Test
	public void initFailsWithoutTheUcGameId() {
		// The uc_game_id entry is removed from the package's meta-data before the activity is
		// built; SDK init then fails, but the game activity is not finished.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.remove("uc_game_id");
		game = Robolectric.buildActivity(Fendedex.class).setup();
		settle();
		assertFalse(CommonSDK_Utils.getIsinit());
		assertFalse(game.get().isFinishing());
	}
}
