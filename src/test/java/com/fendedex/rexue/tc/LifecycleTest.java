/*
 * Tests how the Fendedex activity's lifecycle reaches the engine. The activity manager tracks the
 * current and active activity, and pause, stop and restart post life stats with two-character
 * action types. Permission, configuration and new-intent calls reach GalvolinPlatform. Further
 * tests cover the release on destroy, the progress dialog and toast rules of GalvolinController,
 * session updates from login notifications, and dp-to-px conversion.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.impl.ActivityManager2;
import com.galvolin.service.StatService;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.R;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class LifecycleTest extends AppTest {

	/**
	 * The life stats types received, sorted: the requests run side by side.
	 */
	static List<String> lifeStats(List<Map<String, String>> actions) {
		// Keeping only two-character types drops other actions, such as the open action "2". For
		// example, "2", "14", "11" gives ["11", "14"]. Sorting makes the list comparable whatever
		// order the requests finish in.
		return actions.stream().map(action -> action.get("action_type")).filter(type -> type.length() == 2)
				.sorted().collect(Collectors.toList());
	}

	@Test
	public void lifecycleReachesThePlatform() {
		Application app = RuntimeEnvironment.getApplication();
		// Binds StatService to its real binder so life stats can be posted; without this,
		// postLifeStats returns false, as the next test shows.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StatService.class),
				Robolectric.setupService(StatService.class).onBind(null));
		List<Map<String, String>> actions = server.received("/api/stat/action");
		Fendedex activity = launch();
		settle();
		// Drops the actions sent during start, so only the lifecycle stats below are counted.
		actions.clear();
		ActivityManager2 activities = GalvolinController.getInstance().getActivityManager();
		assertSame(activity, activities.getCurrentActivity());
		assertSame(activity, activities.getActiveActivity());

		// Pause alone clears the current activity, and stop then clears the active one.
		game.pause();
		assertNull(activities.getCurrentActivity());
		game.stop();
		assertNull(activities.getActiveActivity());
		game.restart();
		// Pause, stop and restart post four life stats between them; they are sent off the main
		// thread, so the test waits for all four.
		await(() -> lifeStats(actions).size() == 4);
		assertEquals(List.of("11", "13", "14", "15"), lifeStats(actions));

		// Resets the device id so the test can see the permission result compute a new one.
		GalvolinController.getInstance().getSystemInfo().udid = "default";
		// 0 is PackageManager.PERMISSION_GRANTED, so this reports a granted phone-state
		// permission.
		activity.onRequestPermissionsResult(1, new String[] { "android.permission.READ_PHONE_STATE" }, new int[] { 0 });
		ShadowLooper.idleMainLooper();
		assertFalse("default".equals(GalvolinController.getInstance().getSystemInfo().udid));
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(landscape);
		game.newIntent(new Intent("open"));
		// Across the permission, configuration and intent calls, exactly two entries are logged
		// under the GalvolinPlatform tag.
		assertEquals(2, ShadowLog.getLogsForTag("GalvolinPlatform").size());
	}

	@Test
	public void postLifeStatsNeedsTheStatBinder() {
		launch();
		// With no stat binder set up, posting a life stat returns false.
		assertFalse(GalvolinController.getInstance().postLifeStats(GalvolinPlatform.LIFE_PAUSE));
	}

	@Test
	public void destroyReleasesTheSdkOnce() {
		launch();
		// Destroy clears the controller singleton, unbinds one service connection, unregisters the
		// UC event receiver and kills the process.
		game.pause().stop().destroy();
		assertNull(GalvolinController.getInstance());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertTrue(ShadowLog.getLogsForTag("uc").stream().anyMatch(log -> log.msg.equals("uc onDestroy unregisterSDKEventReceiver")));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// A second release after destroy adds no further unbind, so the release runs only once.
		GalvolinPlatform.release();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void progressDialogFollowsItsStateRules() {
		Fendedex activity = launch();
		GalvolinController controller = GalvolinController.getInstance();
		// The dialog is handled through the main looper, so each step idles it before checking.
		controller.showProgressDialog("Signing in");
		ShadowLooper.idleMainLooper();
		Dialog shown = ShadowDialog.getLatestDialog();
		TextView text = shown.findViewById(R.id.gg_progress_dialog_text);
		assertTrue(shown.isShowing());
		assertEquals("Signing in", text.getText().toString());

		// While a dialog is showing, a second show keeps the first dialog and its text.
		controller.showProgressDialog(activity, "Paying");
		ShadowLooper.idleMainLooper();
		assertEquals("Signing in", text.getText().toString());
		controller.closeProgressDialog();
		ShadowLooper.idleMainLooper();
		assertFalse(shown.isShowing());

		// Showing with an empty text and closing before the looper runs leaves a new dialog. That
		// dialog is not showing and holds the default loading text.
		controller.showProgressDialog(activity, "");
		controller.closeProgressDialog();
		ShadowLooper.idleMainLooper();
		Dialog inFlight = ShadowDialog.getLatestDialog();
		assertNotSame(shown, inFlight);
		assertFalse(inFlight.isShowing());
		assertEquals(GalvolinString.network_loading_loading,
				((TextView) inFlight.findViewById(R.id.gg_progress_dialog_text)).getText().toString());

		// Two toasts reuse one Toast object, which ends up holding the last text.
		controller.showToast("first");
		controller.showToast("second");
		ShadowLooper.idleMainLooper();
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		assertEquals(2, toasts.size());
		assertSame(toasts.get(0), toasts.get(1));
		assertEquals("second", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void controllerServicesReachTheSession() {
		Fendedex activity = launch();
		GalvolinController controller = GalvolinController.getInstance();
		// Each notify call replaces the session's active user, so the last login, the guest one,
		// is what remains.
		controller.notifyRegisterSuccess("u9", "player9", "secret9");
		assertEquals("u9", controller.getUserSession().getActiveUser().getUserId());
		controller.notifyNormalLoginSuccess("", "p@example.com", "player10", "u10", "token10", "pid10");
		assertEquals("token10", controller.getUserSession().getActiveUser().getToken());
		assertEquals("player10", controller.getUserSession().getActiveUser().getUsername());
		controller.notifyGuestLoginSuccess("u11", "token11", "pid11");
		assertEquals("u11", controller.getUserSession().getActiveUser().getUserId());
		assertEquals("token11", controller.getUserSession().getActiveUser().getToken());

		controller.requestExitContext();
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void dp2pxUsesTheDisplayDensity() {
		launch();
		// xxhdpi has a density of 3, so 10 dp gives 10 × 3 = 30 px.
		assertEquals(30, GalvolinController.getInstance().dp2px(10));
	}
}
