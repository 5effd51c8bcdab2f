/*
 * Exercises the game's static device, network, restart, push, dialog and voice helpers against
 * Robolectric shadows, launching the Fendedex activity first in each test. The voice test reaches
 * RecordActivity's private static recorder and player through field to check their states.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;

import com.galvolin.engine.sdkproxy.SplashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class HelpersTest extends AppTest {

	/**
	 * Reads a static field, hence get(null); setAccessible opens private fields.
	 */
	static Object field(String name) throws Exception {
		Field field = RecordActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	@Test
	public void deviceFacts() {
		Fendedex activity = launch();
		// Android reads this moved key from Settings.Secure; Robolectric keeps it where it is put.
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals(activity, Fendedex.getContext());
		// getOpenUDID must return the value stored just above.
		assertEquals("a1b2c3", MobileUtils.getOpenUDID());
		assertEquals("ready", MobileUtils.SimState());
		assertEquals("GSM", MobileUtils.PhoneType());
		// Only a positive number is required, so the test does not depend on the emulated memory
		// size.
		assertTrue(Long.parseLong(MobileUtils.getTotalMemory()) > 0);
		assertEquals(activity.getCacheDir().getPath(), MobileUtils.getWritablePath());
		assertEquals(Build.VERSION.RELEASE, MobileUtils.getSystemVersion());

		MobileUtils.setStringToPasteBoard("invite code 42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Proves that setStringToPasteBoard writes through the system clipboard service.
		assertEquals("invite code 42", clipboard.getText().toString());
	}

	@Test
	public void networkStateFollowsTheConnection() {
		Fendedex activity = launch();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The emulated default connection maps to 1, a connected Wi-Fi network to 2, and no active
		// network to 0.
		assertEquals(1, AndroidUtils.NetworkSt());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, AndroidUtils.NetworkSt());
		// A null active network is how the shadow models being offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, AndroidUtils.NetworkSt());
	}

	@Test
	public void appHelpersRestartPushToastAndRegister() {
		Fendedex activity = launch();
		AndroidUtils.RestartGame();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		// Checked as one bit, so other flags may be set as well.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// ShadowProcess only records the kill, so the test JVM keeps running.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		AndroidUtils.MiPush_setAlias("u1");
		AndroidUtils.MiPush_subscribe("news");
		// The push helpers only log here, and the test matches their exact log lines under
		// Fendedex.TAG.
		assertTrue(ShadowLog.getLogsForTag(Fendedex.TAG).stream().anyMatch(log -> log.msg.equals("setAlias u1")));
		assertTrue(ShadowLog.getLogsForTag(Fendedex.TAG).stream().anyMatch(log -> log.msg.equals("subscribe news")));

		Message dialog = Message.obtain(Fendedex.mainHandler, NewGameHandler.HANDLER_DIALOG,
				new NewGameHandler.DialogMessage("Gift received"));
		// The dialog message goes through the main handler and ends as a toast. It is asserted
		// after settle has run the looper.
		dialog.sendToTarget();
		CommonSDK_Utils.loginAccountSuc("u1");
		settle();
		assertEquals("Gift received", ShadowToast.getTextOfLatestToast());
		// loginAccountSuc is checked through its log line, whose message must end with the given
		// text.
		assertTrue(ShadowLog.getLogsForTag("TIANCI------------").stream()
				.anyMatch(log -> log.msg.endsWith("loginAccountSuc2--------")));
	}

	@Test
	public void voiceMessageIsRecordedReportedAndPlayed() throws Exception {
		launch();
		String file = new File(Fendedex.getContext().getCacheDir(), "voice1").getPath();
		RecordActivity.startRecordListener(file);
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field("mRecorder"));
		// The recorder writes to the given path with .amr appended.
		assertEquals(file + ".amr", recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

		RecordActivity.stopRecordListener("a7", 1);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		// Stopping must release the recorder and run exactly one Lua line carrying the audio id
		// a7.
		assertEquals(Collections.singletonList("local uiqueue=require'uiqueue';uiqueue.setresponsetoui({type=3333,audioID = \"a7\"});"), lua());

		File voice = new File(file + ".amr");
		// The three bytes make the file exist. The media info provider then gives every source a
		// 1000 ms duration, so playback can start.
		Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		RecordActivity.startPlayListener(voice.getAbsolutePath());
		MediaPlayer player = (MediaPlayer) field("mPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		RecordActivity.stopPlayListener();
		// Stopping must end the player and also clear the static field.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(field("mPlayer"));

		// As a device does, prepare without a data source throws IllegalStateException.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> shadow.setInvalidStateBehavior(
				ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		RecordActivity.startPlayListener("voice1.amr");
		// A failed start must not leave a player behind in mPlayer.
		assertNull(field("mPlayer"));
	}
}
