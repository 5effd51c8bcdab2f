/*
 * Reports device and session data to a collector over HTTP for game start, login, entering a
 * server and errors. SendGameStart sends its report directly and stores mainHandler. The other
 * public report methods store their arguments in static fields and post a Message to mainHandler.
 * The "2" methods build the form body, append an md5 sign, post it with AsynHttpUtils and only log
 * the response. SendGameStart must therefore run before SendLogin, SendEnterGame or GameErrorData,
 * and later bodies carry the uid, server and role id stored by earlier calls.
 */
package com.fendedex.rexue.tc;

import android.os.Message;
import android.util.Log;

public class GameSendDataPT {

	public  static NewGameHandler mainHandler;
	
	/**
	 * These device fields are read once, when the class loads. timestamp is therefore the load
	 * time and goes unchanged into every report, and channelname does not follow later changes to
	 * AndroidUtils.channelName.
	 */
	public static String udid = NewMobileUtils.getOpenUDID();
	public static String deviceModel = NewMobileUtils.getDeviceModel();
	public static String deviceCPU = NewMobileUtils.getDeviceCPU();
	public static String accountNumber = NewMobileUtils.getNativePhoneNumber();
	public static String androidVersion = NewMobileUtils.getAndroidRelease();
	public static String channelname = AndroidUtils.ChannelName();
	public static String ipaddress = NewMobileUtils.getIPAddress();
	public static String deviceMemory = NewMobileUtils.getAvailMemory();
	public static String timestamp = NewMobileUtils.getTimestamp();
	
	public static String playerUid  = "";
	public static String serverId   = "";
	public static String playerId   = "";
	public static String errfrm     = "";
	public static String errstr     = "";

	public static void SendGameStart(NewGameHandler handler)
	{
		mainHandler = handler;
		// Keys are in alphabetical order. The sign is the md5 of exactly this string, so adding,
		// reordering or changing a field changes the sign.
		String params = "channel=" + channelname+"&" +
				"cpu="+deviceCPU+"&" +
				"device_id="+udid+"&" +
				"device_model="+deviceModel+"&" +
				"ip="+ipaddress+"&" +
				"memory="+deviceMemory+"&" +
				"mobile="+accountNumber+"&" +
				"platform="+"android"+"&" +
				"sys_version="+androidVersion+"&" +
				"timestamp="+timestamp;
		String md5Sign = NewMobileUtils.md5(params);
		// The sign is appended last and is not part of the hashed string.
		String body = params + "&sign=" + md5Sign;
		Log.d("http----", "http----    SendGameStart   " + body);
		AsynHttpUtils.post(GlobalParam.STARTNETWORK, body, new AsynHttpUtils.Callback(){  
			  
            public void onResponse(String response) {
				Log.d("httpresponse","httpresponse----------  " + response );
            }  
		}); 
	}

	/**
	 * Stores uid before queuing, so SendLogin2 and the later enter-game and error bodies can read
	 * it.
	 */
	public static void SendLogin(String uid)
	{
		playerUid = uid;
		Message message = new Message();
		message.what = NewGameHandler.HANDLER_SENDLOGIN;
		mainHandler.sendMessage(message);
	}	

	public static void SendLogin2()
	{
		// Same as the start body plus uid from SendLogin; an empty uid is sent as "uid=".
		String params = "channel=" + channelname+"&" +
				"cpu="+deviceCPU+"&" +
				"device_id="+udid+"&" +
				"device_model="+deviceModel+"&" +
				"ip="+ipaddress+"&" +
				"memory="+deviceMemory+"&" +
				"mobile="+accountNumber+"&" +
				"platform="+"android"+"&" +
				"sys_version="+androidVersion+"&" +
				"timestamp="+timestamp+"&" +
				"uid="+playerUid;
		String md5Sign = NewMobileUtils.md5(params);
		String body = params + "&sign=" + md5Sign;
		Log.d("http----", "http----    SendLogin    " + body);
		AsynHttpUtils.post(GlobalParam.LOGINNETWORK, body, new AsynHttpUtils.Callback(){  
			  
            public void onResponse(String response) {
				Log.d("httpresponse","httpresponse----------   " + response );
            }  
		}); 
	}
	
	/**
	 * Stores the server and role id for SendEnterGame2 and GameErrorData2 before queuing.
	 */
	public static void SendEnterGame(String serid, String roleid)
	{
		serverId = serid;
		playerId = roleid;
		Message message = new Message();
		message.what = NewGameHandler.HANDLER_SENDENTERGAME;
		mainHandler.sendMessage(message);
	}	

	public static void SendEnterGame2()
	{
		// Adds rid and server from SendEnterGame, still in alphabetical key order.
		String params = "channel=" + channelname+"&" +
				"cpu="+deviceCPU+"&" +
				"device_id="+udid+"&" +
				"device_model="+deviceModel+"&" +
				"ip="+ipaddress+"&" +
				"memory="+deviceMemory+"&" +
				"mobile="+accountNumber+"&" +
				"platform="+"android"+"&" +
				"rid="+playerId+"&" +
				"server="+serverId+"&" +
				"sys_version="+androidVersion+"&" +
				"timestamp="+timestamp+"&" +
				"uid="+playerUid;
		String md5Sign = NewMobileUtils.md5(params);
		String body = params + "&sign=" + md5Sign;
		Log.d("http----", "http----    SendEnterGame     " + body);
		AsynHttpUtils.post(GlobalParam.ENTERGAMENETWORK, body, new AsynHttpUtils.Callback(){  
        public void onResponse(String response) {
				Log.d("httpresponse","httpresponse----------   " + response );
        }  
		});
	}

	public static void GameErrorData(String errorform, String errstring){
		errfrm = errorform;
		errstr = errstring;
		Message message = new Message();
		message.what = NewGameHandler.HANDLER_SendErrorData;
		mainHandler.sendMessage(message);
	}

	public static void GameErrorData2(){
		// msg and type carry errstr and errfrm. rid, server and uid are whatever earlier reports
		// stored, or empty if those never ran.
		String params = "channel=" + channelname+"&" +
				"cpu="+deviceCPU+"&" +
				"device_id="+udid+"&" +
				"device_model="+deviceModel+"&" +
				"ip="+ipaddress+"&" +
				"memory="+deviceMemory+"&" +
				"mobile="+accountNumber+"&" +
				"msg="+errstr+"&" +
				"platform="+"android"+"&" +
				"rid="+playerId+"&" +
				"server="+serverId+"&" +
				"sys_version="+androidVersion+"&" +
				"timestamp="+timestamp+"&" +
				"type="+errfrm+"&" +
				"uid="+playerUid;
		String md5Sign = NewMobileUtils.md5(params);
		String body = params + "&sign=" + md5Sign;
		Log.d("http----", "http----    HANDLER_SendErrorData     " + body);
		AsynHttpUtils.post(GlobalParam.ERRORNETWORK, body, new AsynHttpUtils.Callback(){  
        public void onResponse(String response) {
				Log.d("httpresponse","httpresponse----------   " + response );
			}  
		}); 
	}

	public static void SenduserLevelChange(String lvBef, String lvAfter,String getLvMethod){

	}

	public static void SendcopyLevelChange(String lvNum, String copyResult){

	}

	public static void SendRecharge(String rechangeType, String money, String rcOrder){

	}

	public static void SendPowerChange(String powerBf, String powerAf){

	}

	public static void SendUserAction(String sysId, String actId, String params){

	}

	public static void SendSatffChange(String sysId, String actId, String pay, String obtain){

	}

	public static void SendQuit(){

	}
}
