/*
 * Checks EmailBindResponse on its own. A Result built from 0 and an empty JSON object has no user
 * id, so it gives onBindFailed with code 0 and never onBindSuccess.
 */
package com.galvolin.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The server's replies as the SDK reads them, apart from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseTest {

	@Test
	public void bindReplyWithoutUserIdFails() {
		// A plain list is enough here because the answer is checked right after onResponse
		// returns, with no wait.
		final List<String> answers = new ArrayList<>();
		new EmailBindResponse(new BindCallback() {
			public void onBindSuccess(String email, String password, String userId, String displayName) {
				answers.add("bound " + userId);
			}

			public void onBindFailed(int code, String message) {
				answers.add("failed " + code);
			}
		}, "p@example.com", "secret9").onResponse(new Result(0, new JSONObject()));
		assertEquals(List.of("failed 0"), answers);
	}
}
