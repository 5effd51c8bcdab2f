/*
 * Moves game and SDK requests onto the thread that created the handler, which is the main thread
 * when Fendedex builds it. A caller posts a message whose what field holds one of the HANDLER_
 * codes. For the pay, user-info, register and dialog codes, obj carries the matching nested
 * holder. handleMessage unpacks that holder and calls CommonSDK_Utils or GameSendDataPT. The
 * activity is held weakly, and only showDialog uses it.
 */
package com.fendedex.rexue.tc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class NewGameHandler extends Handler {
	// 登录
	public static final int HANDLER_LOGIN = 1;
	// 支付
	public static final int HANDLER_PAY = 2;
	// 上传用户信息
	public static final int HANDLER_USERINFO = 3;
	// 切换账号
	public static final int HANDLER_CHANGEUSER = 4;
	// 用户注册onRegister
	public static final int HANDLER_ONREGISTER = 5;
	// 弹框
	public static final int HANDLER_DIALOG = 10;

	// 游戏数据发送
	// 登录
	public static final int HANDLER_SENDLOGIN = 101;
	// 进入游戏
	public static final int HANDLER_SENDENTERGAME = 102;
	// 用户等级变化
	public static final int HANDLER_SenduserLevelChange = 103;
	// 用户地图等级变化
	public static final int HANDLER_SendcopyLevelChange = 104;
	// 用户体力变化
	public static final int HANDLER_SendPowerChange = 105;
	// 用户行为数据
	public static final int HANDLER_SendUserAction = 106;
	// 主将关卡，修炼，主将升级，精炼等消息
	public static final int HANDLER_SendSatffChange = 107;
	// 游戏异常数据
	public static final int HANDLER_SendErrorData = 108;

	/**
	 * Weak so that a queued message does not keep a finished activity reachable; showDialog does
	 * nothing once the activity has been collected.
	 */
	private WeakReference<Fendedex> mActivity;

	public NewGameHandler(Fendedex activity) {
		mActivity = new WeakReference<Fendedex>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes not listed below are ignored, and codes 103 to 107 are only logged, with no
		// further call.
		switch (msg.what) {
		case HANDLER_LOGIN:
			Log.d("handleMessage", "handleMessage--------------login");
			CommonSDK_Utils.Login2();
			break;

		case HANDLER_PAY:
			Log.d("handleMessage", "handleMessage--------------pay");
			// obj must be a PayMessage here; another type throws ClassCastException, and a null
			// obj fails on the field read. The same rule holds for UserInfoMessage under
			// HANDLER_USERINFO and RegisterMessage under HANDLER_ONREGISTER.
			PayMessage payMessage = (PayMessage)msg.obj;
			CommonSDK_Utils.Pay2(payMessage.orderId, payMessage.payAmount, payMessage.goodsName, payMessage.goodsDesc, payMessage.goodsId);
			break;

		case HANDLER_USERINFO:
			Log.d("handleMessage", "handleMessage--------------userinfo");
			UserInfoMessage userInfo = (UserInfoMessage) msg.obj;
			CommonSDK_Utils.UserInformation2(userInfo.roleId, userInfo.roleName, userInfo.roleLv, userInfo.serverId, userInfo.serverName, userInfo.vip, userInfo.gold, userInfo.serverTime);
			break;

		case HANDLER_CHANGEUSER:
			Log.d("handleMessage", "handleMessage--------------change");
			CommonSDK_Utils.ChangeUser2();
			break;

		case HANDLER_ONREGISTER:
			Log.d("handleMessage", "handleMessage--------------onRegister");
			RegisterMessage registerInfo = (RegisterMessage) msg.obj;
			CommonSDK_Utils.loginAccountSuc2(registerInfo.uid);
			break;

		case HANDLER_DIALOG:
			Log.d("handleMessage", "handleMessage--------------dialog");
			showDialog(msg);
			break;

		case HANDLER_SENDLOGIN:
			Log.d("handleMessage", "handleMessage--------------SendLogin");
			GameSendDataPT.SendLogin2();
			break;

		case HANDLER_SENDENTERGAME:
			Log.d("handleMessage", "handleMessage--------------SendEnterGame");
			GameSendDataPT.SendEnterGame2();
			break;

		case HANDLER_SenduserLevelChange:
			Log.d("handleMessage", "handleMessage--------------SenduserLevelChange");
			break;

		case HANDLER_SendcopyLevelChange:
			Log.d("handleMessage", "handleMessage--------------SendcopyLevelChange");
			break;

		case HANDLER_SendPowerChange:
			Log.d("handleMessage", "handleMessage--------------SendPowerChange");
			break;

		case HANDLER_SendUserAction:
			Log.d("handleMessage", "handleMessage--------------SendUserAction");
			break;

		case HANDLER_SendSatffChange:
			Log.d("handleMessage", "handleMessage--------------SendSatffChange");
			break;

		case HANDLER_SendErrorData:
			Log.d("handleMessage", "handleMessage--------------GameErrorData");
			GameSendDataPT.GameErrorData2();
			break;
		}
	}

	/**
	 * Shows dialogMessage.message as a short Toast through the activity's application context
	 * rather than a dialog.
	 */
	private void showDialog(Message msg) {
		Fendedex theActivity = mActivity.get();
		if (theActivity == null) return;
		// The activity check runs first, so a dialog message for a collected activity is dropped
		// without reading obj.
		DialogMessage dialogMessage = (DialogMessage) msg.obj;
		Toast.makeText(theActivity.getApplicationContext(), dialogMessage.message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Holder placed in obj for HANDLER_DIALOG messages.
	 */
	public static class DialogMessage {
		public String message;

		public DialogMessage(String message) {

			this.message = message;

		}
	}

	/**
	 * Holder for HANDLER_USERINFO; handleMessage passes all eight fields to
	 * CommonSDK_Utils.UserInformation2 in declaration order, and serverId is the only numeric one.
	 */
	public static class UserInfoMessage {

		public String roleId;
		public String roleName;
		public String roleLv;
		public int serverId;
		public String serverName;
		public String vip;
		public String gold;
		public String serverTime;

		public UserInfoMessage(String roleId, String roleName, String roleLv,
				int serverId, String serverName, String vip, String gold,
				String serverTime) {
			this.roleId = roleId;
			this.roleName = roleName;
			this.roleLv = roleLv;
			this.serverId = serverId;
			this.serverName = serverName;
			this.vip = vip;
			this.gold = gold;
			this.serverTime = serverTime;
		}
	}
	
	/**
	 * Holder for HANDLER_PAY; payAmount is a float, so an amount such as 0.1 is stored only
	 * approximately before it reaches CommonSDK_Utils.Pay2.
	 */
	public static class PayMessage {
		public String orderId;
		public float payAmount;
		public String goodsName;
		public String goodsDesc;
		public String goodsId;

		public PayMessage(String orderId,float payAmount,String goodsName,String goodsDesc,String goodsId) {
			this.orderId = orderId;
			this.payAmount = payAmount;
			this.goodsName = goodsName;
			this.goodsDesc = goodsDesc;
			this.goodsId = goodsId;
		}
	}
	
	/**
	 * Holder for HANDLER_ONREGISTER; handleMessage passes its uid to
	 * CommonSDK_Utils.loginAccountSuc2.
	 */
	public static class RegisterMessage {
		public String uid;

		public RegisterMessage(String uid) {
			this.uid = uid;
		}
	}

}
