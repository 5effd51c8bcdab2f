/*
 * Tests the login flow through the UC SDK. A successful login sends a tp_login request and passes
 * the session to the Lua script as one LoginCB call. A refused token and a UC failure each send
 * one cancel call. The tests also check that a user change logs out exactly once, and that nothing
 * happens when nobody is logged in.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.uc.gamesdk.UCGameSdk;

public class LoginTest extends AppTest {
	static final String LOGOUT = "local sdkgo=require'adpat_code/sdk/SDKfunction_ui';sdkgo:Logout();";
	static final String CANCEL_LOGIN = "local sdkgo=require'adpat_code/sdk/SDKfunction_ui';sdkgo:Logincanel();";

	@Test
	public void loginHandsTheServerSessionToTheScript() {
		launch();
		User user = login();

		// The LoginCB arguments are the channel id 7, the token, the user id and the OS release,
		// in that order.
		assertEquals(Collections.singletonList(String.format(
				"local sdkgo=require'adpat_code/sdk/gavegame_android_cn';sdkgo:LoginCB(\"7\",\"%s\",\"%s\",\"%s\",\"gavegame\");",
				user.getToken(), user.getUserId(), Build.VERSION.RELEASE)), lua());
		assertTrue(user.getUsername().startsWith("uc_"));
		// Reads the last recorded tp_login request, which is the one from this login.
		Map<String, String> sent = server.received("/api/usercenter/tp_login").get(server.received("/api/usercenter/tp_login").size() - 1);
		assertEquals("uc_v2", sent.get("tp_type"));
		assertEquals("10086", sent.get("app_id"));
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must exist and be closed again, so a login that never showed a
		// dialog also fails this check.
		assertFalse(progress == null || progress.isShowing());
	}

	@Test
	public void refusedTokenAndUcFailureCancelTheLogin() {
		launch();
		login();
		lua().clear();
		int asked = server.received("/api/usercenter/tp_login").size();

		// The token dispatched here is sent to tp_login and refused, which gives one cancel. The
		// wait keeps that cancel apart from the one the next event causes.
		UCGameSdk.defaultSdk().dispatch(4, "forged-token");
		await(() -> !lua().isEmpty());
		UCGameSdk.defaultSdk().dispatch(5, "network down");
		settle();
		assertEquals("forged-token", server.received("/api/usercenter/tp_login").get(asked).get("tp_token"));
		assertEquals(List.of(CANCEL_LOGIN, CANCEL_LOGIN), lua());
	}

	@Test
	public void changeUserLogsOutOnce() {
		launch();
		login();
		// Marks role data as submitted so the test can see the logout clear the flag.
		CommonSDK_Utils.submited = true;
		lua().clear();

		CommonSDK_Utils.ChangeUser();
		await(() -> !lua().isEmpty());
		assertEquals(Collections.singletonList(LOGOUT), lua());
		assertNull(GalvolinController.getInstance().getUserSession().getActiveUser());
		assertFalse(CommonSDK_Utils.submited);
	}

	@Test
	public void changeUserWhenNotLoggedInDoesNothing() {
		launch();
		CommonSDK_Utils.ChangeUser();
		settle();
		assertTrue(lua().isEmpty());
	}

	@Test
	public void accountSwitchInTheUcSdkLogsOutOnce() {
		launch();
		login();
		// Logs out and logs in again, so the later event meets a fresh session and must still log
		// out only once.
		CommonSDK_Utils.ChangeUser();
		await(() -> lua().contains(LOGOUT));
		lua().clear();
		login();
		lua().clear();

		// This dispatched event must clear the active user with exactly one Logout call.
		UCGameSdk.defaultSdk().dispatch(13);
		settle();
		assertEquals(Collections.singletonList(LOGOUT), lua());
		assertNull(GalvolinController.getInstance().getUserSession().getActiveUser());
	}
}
