/*
 * Checks that the game's collection reports reach the server with the expected fields, and that a
 * request with a bad signature is turned away. Counts are read before each action, so only newly
 * received reports are compared.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class CollectTest extends AppTest {

	static Map<String, String> next(String path, int before) {
		// Polls this same list, so the list must grow as reports arrive. Returns the first entry
		// past before.
		List<Map<String, String>> received = server.received(path);
		await(() -> received.size() > before);
		return received.get(before);
	}

	@Test
	public void reportsReachTheCollectorSigned() {
		// Read before launch, because launching sends the /collect_init report.
		int starts = server.received("/collect_init").size();
		int logins = server.received("/collect_login_register").size();
		int enters = server.received("/collect_enter_game").size();
		int errors = server.received("/collect_error_msg").size();
		launch();
		Map<String, String> start = next("/collect_init", starts);
		assertEquals("gavegame", start.get("channel"));
		assertEquals("android", start.get("platform"));
		assertEquals(NewMobileUtils.getAndroidRelease(), start.get("sys_version"));

		GameSendDataPT.SendLogin("u1");
		assertEquals("u1", next("/collect_login_register", logins).get("uid"));
		GameSendDataPT.SendEnterGame("s3", "r9");
		Map<String, String> enter = next("/collect_enter_game", enters);
		assertEquals("s3", enter.get("server"));
		assertEquals("r9", enter.get("rid"));
		// The uid u1 carries over from the earlier SendLogin.
		assertEquals("u1", enter.get("uid"));
		GameSendDataPT.GameErrorData("lua", "boom");
		Map<String, String> error = next("/collect_error_msg", errors);
		assertEquals("lua", error.get("type"));
		assertEquals("boom", error.get("msg"));
		// The error report carries the role id r9 from the earlier SendEnterGame.
		assertEquals("r9", error.get("rid"));
	}

	@Test
	public void wrongSignIsRefused() {
		AtomicReference<String> answer = new AtomicReference<>();
		int starts = server.received("/collect_init").size();
		AsynHttpUtils.post(GlobalParam.STARTNETWORK, "channel=gavegame&platform=android&sign=0123", answer::set);
		await(() -> answer.get() != null);
		// This is how the signature check refuses: code -1 in the answer, and nothing new recorded
		// under /collect_init.
		assertTrue(answer.get().contains("\"code\":-1"));
		assertEquals(starts, server.received("/collect_init").size());
	}
}
