/*
 * Connects the game to the GalvolinPlatform SDK for init, login, logout, payment, role reporting
 * and exit, and passes SDK results back to Lua on the Cocos2d-x GL thread. init must run first,
 * since most methods use ACTIVITY or mainHandler. Static fields hold the session. submited and
 * isNewRole decide which role event UserInformation2 reports, and the last role, server, level and
 * VIP values are reused by Pay2 and SDKexit. Logout clears the session flags.
 */
package com.fendedex.rexue.tc;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Wrapper around GalvolinPlatform. Methods with no suffix only queue a message on mainHandler
 * (what: 1 login, 2 pay, 3 role info, 4 change user, 5 register). The matching SDK calls are in
 * the "2" variants.
 */
public class CommonSDK_Utils {
	/**
	 * Only ever cleared in this class, in Logout.
	 */
	public  static boolean    isLogin  = false;
	public  static boolean 	 isInited = false;
	/**
	 * True once a role event has been sent since the last Login2 or Logout; SDKexit reports
	 * ExitGame only while it is true.
	 */
	public static boolean    submited = false;
	private static String        talkUid = "0";
	/**
	 * Set by CreateRole, so that the next UserInformation2 reports CreateRole instead of
	 * EnterServer.
	 */
	public  static boolean    isNewRole = false;
	/**
	 * Level from the previous UserInformation2 call. It starts at 1 and is not reset on logout. It
	 * is used to detect level-ups and is the level sent by Pay2 and ExitGame.
	 */
	public  static int    beforeLv   = 1;
	public  static String serverID   = "";
	public  static String roleID     = "";
	public  static String roleNames  = "";
	public  static String gameserverName = "";
	/**
	 * Integer copy of the last server id, compared in the ChangeName check; serverID holds the
	 * same id as a string for Pay2.
	 */
	public  static int    serverIds  = 0;
	public  static String gameserverTime = "";
	public  static int    gameVip    = 0;
	public  static Activity ACTIVITY  = null;
	public  static NewGameHandler mainHandler;
	private static String         TAG = "TIANCI------------";

	
	/**
	 * Only result code 0 marks the SDK as inited; any other code leaves isInited false and
	 * registers no account events. The success work is posted to the main looper, so isInited
	 * changes and sdkToolBar runs on the UI thread.
	 */
	public static void initCPInfo() {
		Log.d(TAG, TAG + "initCPInfo");
		GalvolinPlatform.init(ACTIVITY, new GalvolinPlatform.PlatformInitCompleteCallback() {

            @Override
            public void onPlatformInitComplete(int code) {
                switch (code) {
                    case 0:
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                isInited = true;
								sdkToolBar();
                            }
                        });
                        break;
                }
            }
        });
	}
	
	public static String getChannelId(){
		return GalvolinPlatform.getChannelID();
		
	}
	
	public static void getIdentity(){
		GalvolinPlatform.Identity(ACTIVITY, new IdentityHandler() {
			@Override
			//成年
			protected void onSuccess() {	
			}
			
			@Override
			//失败
			protected void onFailed() {
			}
			
			@Override
			//未成年
			protected void onUnderage() {
			}
			
		});
	}

	/**
	 * An account change from the SDK runs Logout, which tells Lua and clears the session flags;
	 * login and logout events are only logged.
	 */
	public static void sdkToolBar() {
		GalvolinPlatform.registerAccountEvent(ACTIVITY, new AccountEventHandler() {
			@Override
			protected void onAccountChange() {
				Log.d(TAG, TAG + "onAccountChange");
				Logout();
			}
			
			@Override
			protected void onAccountLogin() {
				Log.d(TAG, TAG + "onAccountLogin");
			}
			
			@Override
			protected void onAccountLogout() {
				Log.d(TAG, TAG + "onAccountLogout");
			}			
		});		
	}

	/**
	 * initCPInfo starts here, so isInited becomes true only later, once the SDK reports success.
	 */
	public static void init(Activity activity, NewGameHandler mHandler ) {
		Log.d(TAG, TAG + "init");
		ACTIVITY = activity;
		mainHandler = mHandler;
        initCPInfo();
    }

    public static boolean getIsinit() {
        Log.d(TAG, TAG + "isInited = " + isInited);
		return isInited;
    }

	public static void Login() {
		Log.d(TAG, TAG + "Login1");
		Message message = new Message();
		message.what = NewGameHandler.HANDLER_LOGIN;
		mainHandler.sendMessage(message);
	}

	/**
	 * Clears submited and isNewRole before requesting login, so the first role report after this
	 * login is EnterServer. On success it passes the channel id, token and user id to LoginCB in
	 * that order; cancel and both failure cases go to CancelLogin.
	 */
	public static void Login2() {
		Log.d(TAG, TAG + "Login2");
		submited = false;
		isNewRole = false;
		GalvolinPlatform.requestLogin(ACTIVITY, new UserLoginHandler() {
			@Override
			//登陆成功
			protected void onLoginSuccess(User user) {
				String uid = user.getUserId();
				talkUid = user.getUserId();
				String token = user.getToken();
				String channelid = GalvolinPlatform.getChannelID();
				Log.d(TAG, TAG + "onLoginSuccess--------uid:"+uid + " channelid:"+channelid);
				LoginCB(channelid, token, uid);
			}
			
			@Override
			protected void onUserCancel() {
				CancelLogin();
			}
			
			@Override
			protected void onLoginFailed() {
				CancelLogin();
			}

			@Override
			protected void onTPLoginFailed(String error) {
				Log.d(TAG, TAG + "onTPLoginFailed " + error);
				CancelLogin();
			}	
		});
	}

	public static void CreateRole(String roleName) {
		Log.d(TAG, TAG + "CreateRole--------");
		isNewRole = true;
	}
	
	public static void loginAccountSuc(String uid) {
		Log.d(TAG, TAG + "loginAccountSuc--------");
		Message message = new Message();
		message.what = NewGameHandler.HANDLER_ONREGISTER;
		message.obj = new NewGameHandler.RegisterMessage(uid);
		mainHandler.sendMessage(message);
	}
	
	public static void loginAccountSuc2(String uid) {
		Log.d(TAG, TAG + "loginAccountSuc2--------");
	}
	
	public static void UserInformation(String roleId, String roleName, String roleLv, int serverId, String serverName, String vip, String gold, String serverTime) {
		Message message = new Message();
		message.what = NewGameHandler.HANDLER_USERINFO;
		message.obj = new NewGameHandler.UserInfoMessage(roleId, roleName, roleLv, serverId, serverName, vip, gold, serverTime);
		mainHandler.sendMessage(message);
	}
	
	/**
	 * Sends at most one role event per call, chosen in this order: CreateRole if CreateRole was
	 * called, EnterServer if nothing was sent since login, ChangeName if the server is the same
	 * but the name differs, LevelUp if the level rose. For example, after login the first call at
	 * level 5 sends EnterServer, and a later call at level 6 with the same name sends LevelUp.
	 * roleLv and vip must be decimal integers, or Integer.parseInt throws NumberFormatException.
	 */
	public static void UserInformation2(String roleId, String roleName, String roleLv, int serverId, String serverName, String vip, String gold, String serverTime) {
		roleID = roleId;
		serverID = "" + serverId;
		Log.d(TAG, TAG + "UserInformation--------serverTime:" + serverTime);

		if(isNewRole)
		{
			Log.d(TAG, TAG + "UserInformation--------CreateRole submited Role");
			isNewRole = false;
			UserManager.GameUserInfo info = new UserManager.GameUserInfo();
			info.setUserId(roleId);
			info.setUsername(roleName);
			info.setServerId("" + serverId);
			info.setServerName(serverName);
			info.setUserLevel(Integer.parseInt(roleLv));
			info.setVipLevel(Integer.parseInt(vip));
			info.setType("CreateRole");
			info.setRoleCreateAt(serverTime);
			GalvolinPlatform.updateGameUserInfo(info);
		}
		else if(!submited)
		{
			Log.d(TAG, TAG + "UserInformation--------first EnterServer submited success");
			submited = true;
			UserManager.GameUserInfo info = new UserManager.GameUserInfo();
			info.setUserId(roleId);
			info.setUsername(roleName);
			info.setServerId("" + serverId);
			info.setServerName(serverName);
			info.setUserLevel(Integer.parseInt(roleLv));
			info.setVipLevel(Integer.parseInt(vip));
			info.setType("EnterServer");
			info.setRoleCreateAt(serverTime);
			GalvolinPlatform.updateGameUserInfo(info);
		}
		else if(submited && serverIds == serverId && !roleNames.equals(roleName))
		{
			Log.d(TAG, TAG + "UserInformation--------ChangeName submited success");
			submited = true;
			UserManager.GameUserInfo info = new UserManager.GameUserInfo();
			info.setUserId(roleId);
			info.setUsername(roleName);
			info.setServerId("" + serverId);
			info.setServerName(serverName);
			info.setUserLevel(Integer.parseInt(roleLv));
			info.setVipLevel(Integer.parseInt(vip));
			info.setType("ChangeName");
			info.setRoleCreateAt(serverTime);
			GalvolinPlatform.updateGameUserInfo(info);
		}
		else if(beforeLv < Integer.parseInt(roleLv))
		{
			Log.d(TAG, TAG + "UserInformation--------LevelUp submited success");
			submited = true;
			UserManager.GameUserInfo info = new UserManager.GameUserInfo();
			info.setUserId(roleId);
			info.setUsername(roleName);
			info.setServerId("" + serverId);
			info.setServerName(serverName);
			info.setUserLevel(Integer.parseInt(roleLv));
			info.setVipLevel(Integer.parseInt(vip));
			info.setType("LevelUp");
			info.setRoleCreateAt(serverTime);
			GalvolinPlatform.updateGameUserInfo(info);
		}
		// These fields are cached after every call, whether or not an event was sent, for the next
		// comparison and for Pay2 and SDKexit.
		roleNames = roleName;
		serverIds = serverId;
		beforeLv = Integer.parseInt(roleLv);
		gameserverTime = serverTime;
		gameVip = Integer.parseInt(vip);
		gameserverName = serverName;
	}
	
	/**
	 * Formats a call to LoginCB in the gavegame_android_cn Lua module with the three arguments,
	 * the Android release and AndroidUtils.channelName, then queues it with runOnGLThread. Login2
	 * passes the channel id, token and user id as uid, uuid and ucid.
	 */
	public static void LoginCB(final String uid, final String uuid, final String ucid){
		Cocos2dxHelper.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				AndroidUtils.excuteLuaCode(String.format(
						"local sdkgo=require'adpat_code/sdk/gavegame_android_cn';sdkgo:LoginCB(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\");",
						uid,uuid,ucid,Build.VERSION.RELEASE,AndroidUtils.channelName));
			}});
	}
	
	/**
	 * Queues the Lua Logout on the GL thread but clears isLogin, submited and isNewRole at once on
	 * the calling thread, so the flags can change before the Lua runs.
	 */
	public static void Logout() {
		Cocos2dxHelper.runOnGLThread(new Runnable(){
			@Override
			public void run() {
		 		AndroidUtils.excuteLuaCode("local sdkgo=require'adpat_code/sdk/SDKfunction_ui';sdkgo:Logout();");
				}});

		isLogin = false;
		submited = false;
		isNewRole = false;
		Log.d(TAG, TAG + "Logout");
	}
	


	public static void ChangeUser() {
		Log.d(TAG, TAG + "ChangeUser");
		Message message = new Message();
		message.what = NewGameHandler.HANDLER_CHANGEUSER;
		mainHandler.sendMessage(message);
	}

	/**
	 * Only a successful SDK logout runs Logout; if no user is logged in, nothing happens.
	 */
	public static void ChangeUser2() {
		Log.d(TAG, TAG + "ChangeUser2");
		GalvolinPlatform.requestLogout(new UserLogoutHandler() {
			@Override
			//登出成功
			protected void onLogoutSuccess(User user) {
				Logout();
			}
			
			@Override
			//未登录
			protected void onUserNotLogin() {
			}
		});
	}

	public static void Pay(String orderId, float payAmount, String goodsName, String goodsDesc, String goodsId) {
		Log.d(TAG, TAG + "Pay");
		Message message = new Message();
		message.what = NewGameHandler.HANDLER_PAY;
		message.obj = new NewGameHandler.PayMessage(orderId, payAmount, goodsName, goodsDesc, goodsId);
		mainHandler.sendMessage(message);
	}

	/**
	 * Fills the request from the role cached by the last UserInformation2, so without an earlier
	 * role report the role and server fields are empty strings and the level is "1". orderId
	 * travels as the game extra, and the currency is cny. Cancel, failure, token and server errors
	 * run CancelLoading; success and processing only log.
	 */
	public static void Pay2(String orderId, float payAmount, String goodsName, String goodsDesc, String goodsId) {
		PaymentManager.PaymentRequest request = new PaymentManager.PaymentRequest();
		request.setProductId(goodsId);
		request.setProductName(goodsName);
		request.setProductDescription(goodsDesc);
		request.setAmount(payAmount);
		request.setCurrency("cny");
		request.setGameUsername(roleNames);
        request.setGameUserId(roleID);
        request.setGameExtra(orderId);
        request.setServerId(serverID);
        request.setServerName(gameserverName);
        request.setGameUserLevel(beforeLv+"");
			GalvolinPlatform.requestPay(ACTIVITY, request, new PaymentHandler() {
			@Override
			//支付成功
			protected void onPaymentSuccess(PaymentEvent event) {
				Log.d(TAG, TAG + "paysuccess");
			}
			
			@Override
			//用户取消
			protected void onUserCancel() {
				Log.d(TAG, TAG + "usercancel");				
				CancelLoading();
			}
			
			@Override
			//支付失败
			protected void onPaymentFailed() {
				Log.d(TAG, TAG + "pay fail");
				CancelLoading();
			}
			
			@Override
			//用户验证失败
			protected void onUserTokenUnavailable() {
				Log.d(TAG, TAG + "onUserTokenUnavailable");
				CancelLoading();
			}
			
			@Override
			//服务器错误
			protected void onServerError() {
				Log.d(TAG, TAG + "server error");
				CancelLoading();
			}
			
			@Override
			//支付中
			protected void onPaymentProcessing() {
				Log.d(TAG, TAG + "onPaymentProcessing");
			}
		});
	}
	
	/**
	 * Sends Lua's uiqueue a response of type 116 with cancel set, on the GL thread.
	 */
	public static void CancelLoading(){
		Log.d(TAG, TAG + "CancelLoading");
		Cocos2dxHelper.runOnGLThread(new Runnable(){
			@Override
			public void run() {
		 		AndroidUtils.excuteLuaCode("local uiqueue=require'uiqueue';uiqueue.setresponsetoui({type=116,cancel = true});");
				}});
    }

	/**
	 * Tells Lua through the Logincanel function of SDKfunction_ui that login ended without
	 * success.
	 */
	public static void CancelLogin(){
		Log.d(TAG, TAG + "CancelLogin");
		Cocos2dxHelper.runOnGLThread(new Runnable(){
			@Override
			public void run() {
		 		AndroidUtils.excuteLuaCode("local sdkgo=require'adpat_code/sdk/SDKfunction_ui';sdkgo:Logincanel();");
				}});


    }

	/**
	 * Forwards the activity pause to the SDK; the next four methods do the same for resume, start,
	 * stop and restart.
	 */
	public static void SDKonPause(){
    	Log.d(TAG, TAG + "SDKonPause");
		GalvolinPlatform.onActivityPause();
	}
	
	public static void SDKonResume(){
    	Log.d(TAG, TAG + "SDKonResume");
		GalvolinPlatform.onActivityResume();
	}

	public static void SDKonStart(){
    	Log.d(TAG, TAG + "SDKonStart");
		GalvolinPlatform.onActivityStart();
	}

	public static void SDKonStop(){
    	Log.d(TAG, TAG + "SDKonStop");
		GalvolinPlatform.onActivityStop();
	}

	public static void SDKonRestart(){
    	Log.d(TAG, TAG + "SDKonRestart");
		GalvolinPlatform.onActivityRestart();
	}
	
	/**
	 * Releases the SDK and then kills the process, so nothing after this call runs.
	 */
	public static void SDKdestory(){
    	Log.d(TAG, TAG + "SDKdestory");
		GalvolinPlatform.release();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Starts the SDK exit flow. On exit it sends ExitGame from the cached role values, only if a
	 * role event was sent this session, and then finishes ACTIVITY. Cancel does nothing.
	 */
	public static void SDKexit() {
		GalvolinPlatform.exit(ACTIVITY, new ExitHandler() {
			@Override
			//退出
			protected void onExit() {
				if(submited)
				{
					UserManager.GameUserInfo info = new UserManager.GameUserInfo();
					info.setUserId(roleID);
					info.setUsername(roleNames);
					info.setServerId("" + serverIds);
					info.setServerName(gameserverName);
					info.setUserLevel(beforeLv);
					info.setVipLevel(gameVip);
					info.setType("ExitGame");
					info.setRoleCreateAt(gameserverTime);
					GalvolinPlatform.updateGameUserInfo(info);
				}
            	ACTIVITY.finish();
			}
            	
			@Override
			//取消
			protected void onCancel() {
			}
		});
	}
}
