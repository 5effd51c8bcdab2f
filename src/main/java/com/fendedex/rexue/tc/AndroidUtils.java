/*
 * Static bridge between the Cocos2d-x Lua side and Android. It runs Lua strings through
 * Cocos2dxHelper, returns the channel name and id, registers MiPush aliases and topics, restarts
 * or kills the process, and reports the network type. All state is static and shared. gActivity
 * must be set before the push, restart or network methods run. networkInit must run before
 * NetworkSt, because connectivityManager starts as null.
 */
package com.fendedex.rexue.tc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AndroidUtils {
	public static String channelName="gavegame";
	public static int  channelID=0;
	public static Activity gActivity = null;
	public static int networkSt = 0;
	public static ConnectivityManager connectivityManager = null;
	public static NetworkInfo info = null;

	public static void excuteLuaCode(final String luacode){
        Cocos2dxHelper.excuteLuaCode(luacode);
	}
		
	public static String ChannelName(){
		return channelName;	
	}
	
	public static int  ChannelID(){
		return channelID;	
	}

	public static void SystemExit(){
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}

	public static void MiPush_setAlias(String uid){
		Log.d("mipush","MiPushClient.setAlias " + uid);
		MiPushClient.setAlias(gActivity, uid, null);
	}

	public static void MiPush_subscribe(String channel){
		Log.d("mipush","MiPushClient.subscribe " + channel);
		MiPushClient.subscribe(gActivity, channel, null);
	}

    /**
     * The launch intent is started before the process is killed; in the other order the process
     * would end with nothing relaunched.
     */
    public static void RestartGame() {
        Intent mStartActivity = gActivity.getPackageManager().getLaunchIntentForPackage(gActivity.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //清除栈中位于目标activity之上的activity
        gActivity.startActivity(mStartActivity);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void networkInit(){
        connectivityManager = (ConnectivityManager)gActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Maps the active network to 2 for Wi-Fi, 1 for mobile and 0 for no network or any other type,
     * so an Ethernet connection returns 0. The result is also kept in networkSt and info.
     */
    public static int NetworkSt(){
        info = connectivityManager.getActiveNetworkInfo();
        if( info != null &&  info.getType() == ConnectivityManager.TYPE_WIFI )
            networkSt = 2;
        else if (info != null &&  info.getType() == ConnectivityManager.TYPE_MOBILE )
            networkSt = 1;
        else
            networkSt = 0;
        return networkSt;
    }

}
