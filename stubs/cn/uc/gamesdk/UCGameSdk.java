/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk.UCGameSdk): a sign-in and payment service that is
 * not rebuilt here. It answers as the SDK does, through the Subscribe-marked methods of the
 * registered receivers, at once on the calling thread:
 * init 1 (2 when the game id is missing), login 4 with a fresh token for this device's account,
 * logout 13 (14 when nobody is logged in), exit 15 (16 when a test's own call asks), pay 8 (the user left unpaid) unless a test's
 * own call to setPayEvent asks for 7 (the order placed). There is no UI and no payment.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();

	private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final List<SDKParams> roleData = new CopyOnWriteArrayList<>();
	private final String accountId = UUID.randomUUID().toString().substring(0, 8);
	private boolean inited;
	private String token;
	private int payEvent = 8;
	private int exitEvent = 15;
	private SDKParams lastPay;
	private SDKParams initParams;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) {
		initParams = params;
		ParamInfo gameParams = (ParamInfo) params.get("gameParams");
		if (gameParams == null || gameParams.getGameId() <= 0) {
			dispatch(2, "gameId is missing");
			return;
		}
		inited = true;
		dispatch(1);
	}

	public void login(Activity activity, SDKParams params) {
		checkInited();
		token = UUID.randomUUID().toString();
		tokens.put(token, accountId);
		dispatch(4, token);
	}

	public void logout(Activity activity, SDKParams params) {
		checkInited();
		if (token == null) {
			dispatch(14);
			return;
		}
		tokens.remove(token);
		token = null;
		dispatch(13);
	}

	public void exit(Activity activity, SDKParams params) {
		dispatch(exitEvent);
	}

	public void pay(Activity activity, SDKParams params) {
		checkInited();
		lastPay = params;
		dispatch(payEvent, new OrderInfo());
	}

	public void submitRoleData(Activity activity, SDKParams params) {
		checkInited();
		roleData.add(params);
	}

	/**
	 * The account a token was issued for, or null: how the SDK's server checks a token.
	 */
	public String accountOf(String token) {
		return token == null ? null : tokens.get(token);
	}

	/**
	 * For a test's own call: the event that pay answers with (8 unpaid, 7 order placed).
	 */
	public void setPayEvent(int event) {
		payEvent = event;
	}

	/**
	 * For a test's own call: the event that exit answers with (15 exit, 16 the user stays).
	 */
	public void setExitEvent(int event) {
		exitEvent = event;
	}

	public SDKParams initParams() {
		return initParams;
	}

	public SDKParams lastPay() {
		return lastPay;
	}

	public List<SDKParams> submittedRoleData() {
		return roleData;
	}

	/**
	 * Calls each receiver's method for the event with the given arguments.
	 */
	public void dispatch(int event, Object... args) {
		for (SDKEventReceiver receiver : receivers) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe != null && subscribe.event() == event) {
					try {
						method.setAccessible(true);
						method.invoke(receiver, args);
					} catch (Exception e) {
						throw new IllegalStateException("event " + event + " failed", e);
					}
				}
			}
		}
	}

	private void checkInited() {
		if (!inited) {
			throw new IllegalStateException("UCGameSdk is not inited");
		}
	}
}
