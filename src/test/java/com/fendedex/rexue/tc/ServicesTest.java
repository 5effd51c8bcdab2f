/*
 * Tests the engine's server-backed services. The anti-addiction check answers failed, adult or
 * underage from the age the server holds for the logged-in user, and it is not sent without a
 * login. A server notice opens NotifyActivity, and the install referrer is sent only with the
 * first open action. The badge request needs a logged-in user. Guest registration returns the same
 * account for a device, marked new only the first time, and is refused without a device id.
 * identity() and registerGuest() turn the callbacks into strings.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.network.RegisterGuestRequest;
import com.galvolin.ui.NotifyActivity;
import com.galvolin.utils.GalvolinString;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class ServicesTest extends AppTest {
	/**
	 * The callbacks arrive off the test thread, hence a thread-safe list; each helper clears it
	 * first.
	 */
	final List<String> answers = new CopyOnWriteArrayList<>();

	String identity(Fendedex activity) {
		answers.clear();
		GalvolinPlatform.Identity(activity, new IdentityHandler() {
			protected void onSuccess() {
				answers.add("adult");
			}

			protected void onFailed() {
				answers.add("failed");
			}

			protected void onUnderage() {
				answers.add("underage");
			}
		});
		// Returns the first answer once any callback has run.
		await(() -> !answers.isEmpty());
		return answers.get(0);
	}

	@Test
	public void identityFollowsTheServerVerdictForTheUser() {
		Fendedex activity = launch();
		int asked = server.received("/api/usercenter/anti_addiction").size();
		// Before login, the identity check sends no anti_addiction request.
		CommonSDK_Utils.getIdentity();
		settle();
		assertEquals(asked, server.received("/api/usercenter/anti_addiction").size());

		User user = login();
		// With no age set on the server the check fails; an age of 30 gives adult and 15 gives
		// underage.
		assertEquals("failed", identity(activity));
		server.setAge(user.getUserId(), 30);
		assertEquals("adult", identity(activity));
		server.setAge(user.getUserId(), 15);
		assertEquals("underage", identity(activity));
	}

	@Test
	public void noticeFromTheServerIsShownAfterTheOpenAction() {
		server.setNotice("Maintenance at 3:00");
		try {
			Fendedex activity = launch();
			// The notice follows the open action, which needs the device id; idling 2 s lets a
			// delayed start run.
			await(() -> !"default".equals(GalvolinController.getInstance().getSystemInfo().udid));
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			await(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent notice = shadowOf(activity).getNextStartedActivity();
			ViewGroup content = Robolectric.buildActivity(NotifyActivity.class, notice).setup().get()
					.findViewById(android.R.id.content);
			assertEquals("Maintenance at 3:00", ((TextView) content.getChildAt(0)).getText().toString());
		} finally {
			// Clears the notice even if an assertion fails, so other tests start without one.
			server.setNotice(null);
		}
	}

	@Test
	public void referrerIsSentOnce() {
		// Stores a referrer in the SevengaReferrer preferences before launch, where the open
		// action reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("SevengaReferrer", Context.MODE_PRIVATE).edit()
				.putString("Referrer", "utm_source=ad").commit();
		List<Map<String, String>> actions = server.received("/api/stat/action");
		actions.clear();
		launch();
		await(() -> actions.stream().anyMatch(action -> "2".equals(action.get("action_type"))));
		// A second open action must not carry the referrer again.
		GalvolinController.getInstance().sendOpenAction();
		await(() -> actions.stream().filter(action -> "2".equals(action.get("action_type"))).count() == 2);

		assertEquals("utm_source=ad", actions.stream().filter(action -> "2".equals(action.get("action_type")))
				.findFirst().get().get("android_referrer"));
		assertEquals(1, actions.stream().filter(action -> action.containsKey("android_referrer")).count());
	}

	@Test
	public void badgeIsAskedOnlyForALoggedInUser() {
		launch();
		List<Map<String, String>> badges = server.received("/api/badge");
		int asked = badges.size();
		// Without a login, no badge request is sent.
		GalvolinController.getInstance().requestBadge();
		settle();
		assertEquals(asked, badges.size());

		User user = login();
		GalvolinController.getInstance().requestBadge();
		await(() -> badges.size() > asked);
		assertEquals(user.getUserId(), badges.get(asked).get("user_id"));
	}

	@Test
	public void guestIsRegisteredOnceForTheDeviceAndRefusedWithoutOne() {
		launch();
		// Waits for a real device id, since registration is refused while the id reads "default".
		await(() -> !"default".equals(GalvolinController.getInstance().getSystemInfo().udid));
		String first = registerGuest();
		assertTrue(first.startsWith("registered "));
		// The second registration gives the same user and token, but without the new mark.
		assertEquals(first.replace(" new", ""), registerGuest());
		assertTrue(first.endsWith(" new"));

		GalvolinController.getInstance().getSystemInfo().udid = "default";
		// With the default device id, the request is refused with code -5 and the guest check
		// message.
		assertEquals("refused -5 " + GalvolinString.guest_Login_check_failed, registerGuest());
	}

	String registerGuest() {
		answers.clear();
		new RegisterGuestRequest() {
			protected void onRegisterSuccess(String userId, String loginToken, String displayName, boolean isNewUser) {
				answers.add("registered " + userId + " " + loginToken + (isNewUser ? " new" : ""));
			}

			protected void onRegisterFailed(int code, String message) {
				answers.add("refused " + code + " " + message);
			}
		}.connect();
		await(() -> !answers.isEmpty());
		return answers.get(0);
	}
}
