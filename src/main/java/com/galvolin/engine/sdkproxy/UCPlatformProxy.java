/*
 * Connects the UC game SDK to the Galvolin platform. The constructor registers an SDK event
 * receiver and a release handler that unregisters it, builds the init parameters from the run
 * config's extra attributes, and starts the SDK. SDK events become the init callback, Galvolin
 * login and payment events, or calls on the controller. The manager proxies send login, logout and
 * payment to the SDK. A payment first creates an order on the Galvolin server, then calls SDK pay
 * with the signed fields returned. accountId is shared state: the server login check sets it and
 * every payment sends it.
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.Handle;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.utils.Debug;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binds the UC game SDK to the Galvolin platform. SDK events become Galvolin callbacks and
 * events, and login, logout, payment, exit and role data calls are forwarded to the SDK.
 */
public class UCPlatformProxy extends GalvolinPlatform {
	/**
	 * Boolean.valueOf is true only for "true" in any case. A missing or other value gives false.
	 * It is sent both as the SDK debugMode and as tp_debug.
	 */
	private Boolean debug;
	/**
	 * Null until the server login check succeeds. doPay sends whatever value it holds at that
	 * moment.
	 */
	private String accountId;

	public UCPlatformProxy(final GalvolinRunConfig config, final PlatformInitCompleteCallback callback) {
		super(config, callback);
		debug = Boolean.valueOf(config.getExtraAttribute("uc_debug"));
		//注册SDK事件接收器
		final SDKEventReceiver eventReceiver = new SDKEventReceiver() {

			// The SDK finds these private methods by their Subscribe event numbers. Init success
			// reports 0 to the callback and init failure reports -2.
			@Subscribe(event = 1)
			private void onInitSucc() {
				callback.onPlatformInitComplete(0);
				Debug.i("uc", "uc init success = 1");
			}

			@Subscribe(event = 2)
			private void onInitFailed(String desc) {
				callback.onPlatformInitComplete(-2);
				Debug.i("uc", "uc init failed event = 2"
						+ " desc = " + desc);
			}

			@Subscribe(event = 15)
			private void onExitSucc() {
				notifyExitSuccess();
				Debug.i("uc", "uc exit success = 15");
			}

			@Subscribe(event = 16)
			private void onExitCanceled() {
				notifyCancelExit();
				Debug.i("uc", "uc exit cancel = 16");
			}

			// A logout completed in the SDK also ends the Galvolin user session.
			@Subscribe(event = 13)
			private void onLogoutSucc() {
				GalvolinController.getInstance().getUserSession().requestLogout();
				Debug.i("uc", "uc logout success = 13");
			}

			@Subscribe(event = 14)
			private void onLogoutFailed() {

			}

			@Subscribe(event = 4)
			private void onLoginSucc(String token) {

				Map<String, String> extraParams = new HashMap<String, String>();
				// String concatenation sends the flag as "true" or "false".
				extraParams.put("tp_debug", "" + debug);

				// The SDK token is checked through the Galvolin server. accountId is set only
				// when that check succeeds, and payments send it.
				new TPLoginRequest("uc_v2", token, extraParams) {

					@Override
					protected void onLoginSuccess(String userId,
							String displayName, String token, String tpName,
							String tpUserId) {
						// Stored before the controller is notified, so a payment started from that
						// notification already sees the account id.
						accountId = tpUserId;
						GalvolinController.getInstance().notifyTokenLoginSuccess(userId, token, displayName, tpName, tpUserId);
						Debug.i("uc", "examplehub login success userId = " + userId + " tpUserId = " + tpUserId);
					}

					@Override
					protected void onLoginFailed(String errorMessage) {
						GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
						Debug.i("uc", "examplehub login failed = " + errorMessage);
					}
				}.connect();
			}

			@Subscribe(event = 5)
			private void onLoginFailed(String desc) {
				GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(3, null, desc));
				Debug.i("uc", "uc login failed = 5"
						+ " desc" + desc);
			}

			@Subscribe(event = 8)
			private void onPayUserExit(OrderInfo orderInfo) {
				GalvolinController.getInstance().getEventManager().dispatchEvent(new PaymentEvent(1, null, null));
				Debug.i("uc", "uc pay cancel = 8");
			}

			@Subscribe(event = 7)
			private void onCreateOrderSucc(OrderInfo orderInfo) {
				GalvolinController.getInstance().getEventManager().dispatchEvent(new PaymentEvent(5, null, null));
				Debug.i("uc", "uc pay processing = 7");
			}

		};
		// Registered before initSdk is called, so the init success and failure events are
		// received.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		Debug.i("uc", "uc registerSDKEventReceiver");
		
		// The platform release event unregisters this same receiver instance, which is why it is
		// held in a final local.
		GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
			
			@Handle(PlatformReleaseEvent.class)
			private void onPlatformRelease(PlatformReleaseEvent event) {
				UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
				Debug.i("uc", "uc onDestroy unregisterSDKEventReceiver");
			}
		});
		
		ParamInfo gpi = new ParamInfo();
		gpi.setEnablePayHistory(true);
		gpi.setEnableUserChange(true);
		// A missing or non-numeric attribute makes parseInt throw out of the constructor before
		// initSdk runs.
		gpi.setGameId(Integer.parseInt(config.getExtraAttribute("uc_game_id")));
		gpi.setServerId(Integer.parseInt(config.getExtraAttribute("uc_server_id")));
		// A screen orientation of 0 selects landscape; any other value selects portrait.
		gpi.setOrientation(config.getScreenOrientation() == 0 ? UCOrientation.LANDSCAPE
				: UCOrientation.PORTRAIT);
		SDKParams initParams = new SDKParams();
		initParams.put("debugMode", debug);
		initParams.put("gameParams", gpi);
		initParams.put("pullup_info", SplashActivity.pullUpInfo);

		try {
			UCGameSdk.defaultSdk().initSdk((Activity) config.getContext(),initParams);
			Debug.i("uc", "uc init");
		} catch (Exception exception) {
			// Reports the same -2 code as the SDK's init-failed event.
			callback.onPlatformInitComplete(-2);
			Debug.w("uc", "uc init failed Exception:");
			Debug.w(exception);
		}
	}

	@Override
	protected void createManager() {
		userManager = new UserManagerProxy();
		paymentManager = new PaymentManagerProxy();
		toolbarManager = new ToolBarManagerProxy();
	}

	@Override
	protected void doExit(Activity activity) {
		try {
			// The outcome arrives later as event 15 or 16. If the call throws, exit is reported as
			// successful so the app can still close.
			UCGameSdk.defaultSdk().exit(activity, null);
			Debug.i("uc", "uc doExit");
		} catch (Exception exception) {
			notifyExitSuccess();
			Debug.w("uc", "uc exit Exception:");
			Debug.w(exception);
		}
	}

	public void uploadGameUserInfo(UserManager.GameUserInfo gameUserInfo) {
		try {
			SDKParams customParams = new SDKParams();
			customParams.put("roleId", gameUserInfo.getUserId());
			customParams.put("roleName", gameUserInfo.getUsername());
			customParams.put("roleLevel", (long) gameUserInfo.getUserLevel());
			// A 13-digit value is taken as milliseconds and divided down to seconds, for example
			// "1600000000000" becomes 1600000000. Other lengths are sent unchanged. A non-numeric
			// or null value throws, the exception is caught, and no role data is submitted.
			if (gameUserInfo.getRoleCreateAt().length() == 13) {
				Long createAt = Long.valueOf(gameUserInfo.getRoleCreateAt()) / 1000;
				customParams.put("roleCTime", createAt);
			} else {
				customParams.put("roleCTime", Long.valueOf(gameUserInfo.getRoleCreateAt()));
			}
			customParams.put("zoneId", gameUserInfo.getServerId());
			customParams.put("zoneName", gameUserInfo.getServerName());
			UCGameSdk.defaultSdk().submitRoleData((Activity) GalvolinController.getInstance().getContext(), customParams);
		} catch (Exception e) {
			Debug.w("uc", "uc uploadGameUserInfo failed Exception:");
			Debug.w(e);
		}
	}

	private class UserManagerProxy extends AbstractUserManager {

		public UserManagerProxy() {
		}

		@Override
		protected void doLogin() {
			try {
				UCGameSdk.defaultSdk().login(getActivityContext(), null);
				Debug.i("uc", "uc login");
			} catch (Exception e) {
				GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(3, null, e.toString()));
				Debug.w("uc", "uc login failed Exception:");
				Debug.w(e);
			}
		}

		@Override
		protected void doLogout() {
			try {
				UCGameSdk.defaultSdk().logout(getActivityContext(), null);
				Debug.i("uc", "uc logout");
			} catch (Exception exception) {
				Debug.w("uc", "uc logout failed Exception:");
				Debug.w(exception);
			}
		}

		@Override
		protected void doSwitchUser() {
			// Logout runs first. Its success event then ends the session through requestLogout
			// before the new login.
			doLogout();
			doLogin();
		}

		@Override
		public void updateGameUserInfo(UserManager.GameUserInfo gameUserInfo) {
			// Role data goes to the SDK before the base class handles the update.
			uploadGameUserInfo(gameUserInfo);
			Debug.i("uc", "uc logout success = 13");
			Debug.i("uc", "uc updateGameUserInfo type = " + gameUserInfo.getType());
			Debug.i("uc", "uc updateGameUserInfo type = " + gameUserInfo.getUserId());
			super.updateGameUserInfo(gameUserInfo);
		}
	}

	private class PaymentManagerProxy extends AbstractPaymentManager {
		@Override
		public void notifyActivityPayResult(int responseCode, String orderId,
				String msg) {
		}

		@Override
		protected void doPay(final PaymentManager.PaymentRequest request) {
			// These fields go to the server with the order request. accountId can still be null if
			// the login check has not succeeded.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("roleId", request.getGameUserId());
			map.put("roleName", request.getGameUsername());
			map.put("grade", request.getGameUserLevel());
			map.put("amount", request.getAmount() + "");
			map.put("serverId", request.getServerId());
			map.put("accountId", accountId);
			request.setExtraMap(map);

			new CreateOrderRequest("uc_v2", request) {

				@Override
				protected void onCreateOrderSuccess(final String orderId, final JSONObject extraData) {

					// The server callback is moved to the main thread before SDK pay is called.
					GalvolinController.getInstance().post2MainThread(new Runnable() {
						@Override
						public void run() {
							try {
								SDKParams para = new SDKParams();
								para.put("serverId", request.getServerId());
								para.put("roleId", request.getGameUserId());
								para.put("roleName", request.getGameUsername());
								para.put("grade", request.getGameUserLevel());
								// The server order id travels as callbackInfo. notify_uri,
								// cpOrderId and md5sign come from the server's extraData. If any
								// key is missing, getString throws and the payment is reported as
								// failed.
								para.put("callbackInfo", orderId);
								para.put("amount", request.getAmount() + "");
								para.put("notifyUrl", extraData.getString("notify_uri"));
								para.put("cpOrderId", extraData.getString("cpOrderId"));
								para.put("accountId", accountId);
								para.put("signType", "MD5");
								para.put("sign", extraData.getString("md5sign"));
								// Cancel and order-created outcomes come back as SDK events 8 and
								// 7.
								UCGameSdk.defaultSdk().pay(getActivityContext(), para);
							} catch (Exception e) {
								notifyPayFailed();
								Debug.w("uc", "uc pay failed Exception:");
								Debug.w(e);
							}
						}
					});
				}

				@Override
				protected void onCreateOrderFailed(int errorCode,
						String errorMessage) {
					notifyPayFailed();
				}

			}.connect();

		}

	}

	/**
	 * The toolbar calls show, hide and release do nothing for this platform.
	 */
	private class ToolBarManagerProxy extends AbstractToolBarManager {
		@Override
		public void show() {
		}

		@Override
		public void hide() {
		}

		@Override
		public void release() {
		}
	}

}
