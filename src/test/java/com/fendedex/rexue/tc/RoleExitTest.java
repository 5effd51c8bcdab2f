/*
 * Tests role reporting to the UC SDK and the back-key exit. Each UserInformation call reports at
 * most one type, chosen by comparing the name and level with the last report. The back key asks UC
 * to exit and reports ExitGame before the game finishes. reports() reads the types back from the
 * uc log tag, in order.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

public class RoleExitTest extends AppTest {
	static final List<String> TYPES = Arrays.asList("CreateRole", "EnterServer", "ChangeName", "LevelUp", "ExitGame");

	/**
	 * The report types the UC proxy logged, in order.
	 */
	static List<String> reports() {
		// Strips the log prefix and keeps only the known types, so other uc logs are ignored. For
		// example, "uc updateGameUserInfo type = LevelUp" gives LevelUp.
		return ShadowLog.getLogsForTag("uc").stream().map(log -> log.msg.replace("uc updateGameUserInfo type = ", ""))
				.filter(TYPES::contains).collect(Collectors.toList());
	}

	static void info(String name, String level) {
		// The creation time is passed in milliseconds; the submitted data shows it in seconds.
		CommonSDK_Utils.UserInformation("r1", name, level, 3, "S3", "0", "0", "1700000000123");
		settle();
	}

	static int countLogs(String message) {
		return (int) ShadowLog.getLogsForTag("uc").stream().filter(log -> log.msg.equals(message)).count();
	}

	@Test
	public void eachRoleCallReportsAtMostOnceInOrder() {
		launch();
		login();
		List<SDKParams> submitted = UCGameSdk.defaultSdk().submittedRoleData();
		int before = submitted.size();
		// CreateRole and the first info report CreateRole and EnterServer. The repeated info
		// reports nothing, the new name reports ChangeName, the new level reports LevelUp, and its
		// repeat reports nothing.
		CommonSDK_Utils.CreateRole("Hero");
		info("Hero", "1");
		info("Hero", "1");
		info("Hero2", "1");
		info("Hero2", "2");
		info("Hero2", "2");

		assertEquals(Arrays.asList("CreateRole", "EnterServer", "ChangeName", "LevelUp"), reports());
		assertEquals(before + 4, submitted.size());
		SDKParams levelUp = submitted.get(before + 3);
		// 1700000000123 ms becomes 1700000000 s, level "2" becomes 2L, and server id 3 is sent as
		// zone id "3".
		assertEquals(1700000000L, levelUp.get("roleCTime"));
		assertEquals(2L, levelUp.get("roleLevel"));
		assertEquals("Hero2", levelUp.get("roleName"));
		assertEquals("3", levelUp.get("zoneId"));
		assertEquals("S3", levelUp.get("zoneName"));
	}

	@Test
	public void backKeyExitsAfterTheExitGameReport() {
		Fendedex activity = launch();
		login();
		info("Hero", "4");

		// Only a key-down is sent, so the exit is started by the press itself.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("EnterServer", "ExitGame"), reports());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledExitKeepsTheGameAndAHeldKeyAsksOnce() {
		Fendedex activity = launch();
		// With this exit event set, UC cancels the exit and logs the number, so the game stays
		// open.
		UCGameSdk.defaultSdk().setExitEvent(16);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(down);
		// A repeat of the held key must not ask UC again, which is why doExit is logged only once.
		activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 500, 1));

		assertEquals(1, countLogs("uc doExit"));
		assertEquals(1, countLogs("uc exit cancel = 16"));
		assertFalse(activity.isFinishing());
		assertTrue(reports().isEmpty());
	}
}
