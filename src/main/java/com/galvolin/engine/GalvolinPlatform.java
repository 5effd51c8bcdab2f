/*
 * Static facade over a single platform instance. init must run first, because every request
 * dereferences instance and the controller that init sets up; after release, instance is null
 * until init runs again. Requests register their handler before handing off to a manager. The
 * lifecycle hooks post a stats action and keep ActivityManager2's activity references in step.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.engine.manager.impl.ActivityManager2;
import com.galvolin.event.ExitEvent;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.UserLogoutEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.galvolin.utils.Debug;

/**
 * The game's entry to the SDK. init builds the controller and then the platform named by
 * GG_PLATFORM_ID (com.galvolin.engine.sdkproxy.[id]PlatformProxy). Each request registers its
 * handler, which replaces the previous one of its kind, and the platform answers through events.
 */
public abstract class GalvolinPlatform {
	/**
	 * Life stats types sent by the activity lifecycle calls.
	 */
	public static final int LIFE_START = 11, LIFE_RESUME = 12, LIFE_PAUSE = 13, LIFE_STOP = 14, LIFE_RESTART = 15;

	/**
	 * Null before init, after a failed init and after release.
	 */
	private static GalvolinPlatform instance;

	protected AbstractUserManager userManager;
	protected AbstractPaymentManager paymentManager;
	protected AbstractToolBarManager toolbarManager;

	public interface PlatformInitCompleteCallback {
		void onPlatformInitComplete(int code);
	}

	/**
	 * init finds this constructor by exactly these two parameter types, so a proxy must declare a
	 * public constructor with the same signature.
	 */
	protected GalvolinPlatform(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
		createManager();
	}

	protected abstract void createManager();

	protected abstract void doExit(Activity activity);

	protected void notifyExitSuccess() {
		dispatch(new ExitEvent(0));
	}

	protected void notifyCancelExit() {
		dispatch(new ExitEvent(1));
	}

	/**
	 * A platform that cannot be built (unknown id, bad settings) leaves the SDK uninitialised and
	 * reports -1.
	 */
	public static void init(Activity activity, PlatformInitCompleteCallback callback) {
		// Controller init comes first, since the proxy constructor and every later request reach
		// it through GalvolinController.getInstance().
		GalvolinRunConfig config = new GalvolinRunConfig(activity);
		GalvolinController.init(config);
		EngineState.systemInfoHandler.sendEmptyMessage(0);
		try {
			// GG_PLATFORM_ID "Demo" loads sdkproxy.DemoPlatformProxy. A missing id gives
			// "nullPlatformProxy", which fails like any unknown name.
			instance = (GalvolinPlatform) Class
					.forName("com.galvolin.engine.sdkproxy." + config.getPlatformId() + "PlatformProxy")
					.getConstructor(GalvolinRunConfig.class, PlatformInitCompleteCallback.class)
					.newInstance(config, callback);
		} catch (Exception e) {
			Debug.e("GalvolinPlatform", "Cannot create platform " + config.getPlatformId());
			Debug.e(e);
			callback.onPlatformInitComplete(-1);
		}
	}

	/**
	 * Registered before login starts, so an event the platform dispatches during login still finds
	 * this handler.
	 */
	public static void requestLogin(Activity activity, UserLoginHandler handler) {
		register(handler);
		instance.userManager.login();
	}

	public static void requestLogout(UserLogoutHandler handler) {
		register(handler);
		// With nobody logged in, the platform is not asked; code 1 goes straight to the handler
		// just registered.
		if (GalvolinController.getInstance().getUserSession().getActiveUser() == null) {
			dispatch(new UserLogoutEvent(1, null));
			return;
		}
		// This flag makes UserSession.requestLogout report a UserLogoutEvent and AccountEvent code
		// 1 rather than an account change.
		GalvolinController.getInstance().getUserSession().setLogoutAsked(true);
		instance.userManager.logout();
	}

	public static void requestPay(Activity activity, PaymentManager.PaymentRequest request, PaymentHandler handler) {
		register(handler);
		// Code 3 goes to the handler, and the payment manager is never called.
		if (GalvolinController.getInstance().getUserSession().getActiveUser() == null) {
			dispatch(new PaymentEvent(3, null, null));
			return;
		}
		instance.paymentManager.pay(request);
	}

	public static void updateGameUserInfo(UserManager.GameUserInfo gameUserInfo) {
		instance.userManager.updateGameUserInfo(gameUserInfo);
	}

	public static void exit(Activity activity, ExitHandler handler) {
		register(handler);
		instance.doExit(activity);
	}

	public static void Identity(Activity activity, IdentityHandler handler) {
		register(handler);
		GalvolinController.getInstance().requestAntiAddictionRequest();
	}

	public static void registerAccountEvent(Activity activity, AccountEventHandler handler) {
		register(handler);
	}

	public static String getChannelID() {
		return GalvolinController.getInstance().getChannelId();
	}

	/**
	 * A second call does nothing.
	 */
	public static void release() {
		GalvolinController.release();
		instance = null;
	}

	/**
	 * Start and stop set and clear the active activity; resume and pause set and clear the current
	 * one. Each hook first posts its LIFE_ type.
	 */
	public static void onActivityStart() {
		lifeStats(LIFE_START).setActiveActivity(gameActivity());
	}

	public static void onActivityResume() {
		lifeStats(LIFE_RESUME).setCurrentActivity(gameActivity());
	}

	public static void onActivityPause() {
		lifeStats(LIFE_PAUSE).setCurrentActivity(null);
	}

	public static void onActivityStop() {
		lifeStats(LIFE_STOP).setActiveActivity(null);
	}

	public static void onActivityRestart() {
		lifeStats(LIFE_RESTART);
	}

	/**
	 * Only resultCode reaches the payment manager. Before init or after release the call is
	 * skipped.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (instance != null) {
			instance.paymentManager.notifyActivityPayResult(resultCode, null, null);
		}
	}

	public static void onActivityNewIntent(Intent intent) {
		Debug.i("GalvolinPlatform", "onActivityNewIntent " + intent);
	}

	public static void onActivityConfigurationChanged(Configuration configuration) {
		Debug.i("GalvolinPlatform", "onActivityConfigurationChanged " + configuration.orientation);
	}

	/**
	 * A permission may have been granted: the device ID is generated again if it is still missing.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Queued whatever the request code or results; SystemInfoHandler handles every message the
		// same way.
		EngineState.systemInfoHandler.sendEmptyMessage(0);
	}

	/**
	 * Every lifecycle hook goes through here, so a stats post always comes before its activity
	 * update.
	 */
	private static ActivityManager2 lifeStats(int statsType) {
		GalvolinController.getInstance().postLifeStats(statsType);
		return GalvolinController.getInstance().getActivityManager();
	}

	private static Activity gameActivity() {
		return (Activity) GalvolinController.getInstance().getContext();
	}

	private static void register(EventHandler handler) {
		GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
	}

	private static void dispatch(Object event) {
		GalvolinController.getInstance().getEventManager().dispatchEvent(event);
	}
}
