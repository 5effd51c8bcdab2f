/*
 * Reports device facts as strings: the Android ID, fixed labels for SIM state and phone type,
 * total RAM from /proc/meminfo, the cache path and the OS release. It also offers a clipboard
 * setter. Every helper except getTotalMemory and getSystemVersion needs Fendedex.getContext() to
 * be non-null, so those helpers only work after the activity's onCreate has run.
 */
package com.fendedex.rexue.tc;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Static helpers that report device and system details as strings; each obtains its Context from
 * Fendedex.getContext().
 */
public class MobileUtils {
	public static String getOpenUDID() {
		Context context = Fendedex.getContext();
		return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	public static String SimState() {
		TelephonyManager tm = (TelephonyManager) Fendedex.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String simState = "";
		// Each listed TelephonyManager state maps to a fixed label; any other value yields
		// "default".
		switch (tm.getSimState()) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			simState = "unknown";
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			simState = "noSIM";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			simState = "lock_by_PIN";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			simState = "lock_by_PUK";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			simState = "lock_by_NETWORK";
			break;
		case TelephonyManager.SIM_STATE_READY:
			simState = "ready";
			break;
		default:
			simState = "default";
			break;
		}
		return simState;
	}
	public static String PhoneType() {
		TelephonyManager tm = (TelephonyManager) Fendedex.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String phoneType = "";
		// Same scheme as SimState: listed phone types get a label and anything else yields
		// "default".
		switch (tm.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_NONE:
			phoneType = "NONE";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneType = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneType = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			phoneType = "SIP";
			break;
		default:
			phoneType = "default";
			break;
		}
		return phoneType;
	}
	/**
	 * Returns the MemTotal figure in kB as text. For example, a first line "MemTotal:  3981232 kB"
	 * splits on whitespace into "MemTotal:", "3981232" and "kB", and index 1 yields "3981232". An
	 * IOException leaves the result at "0".
	 */
	public static String getTotalMemory() {
		String path = "/proc/meminfo";
	    String firstLine = "";
		long totalMemory = 0;
	    try {
	        FileReader fileReader = new FileReader(path);
	        BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
	        firstLine = bufferedReader.readLine();
	        String[] firstLineParts = firstLine.split("\\s+");
	        for(String currentpart : firstLineParts) {
	            // Logs each token, using the whole first line as the log tag.
	            Log.i(firstLine, currentpart+"\t");
	        }
	        totalMemory = Integer.parseInt(firstLineParts[1]);
	        bufferedReader.close();
	    } catch (IOException e) {}
	    return  totalMemory+"";
	}
	public final static String getWritablePath(){
		Context context = Fendedex.getContext();
		Cocos2dxHelper.getDeviceModel();
		// Returns the app-private cache directory, not external storage.
		return context.getCacheDir().getPath();
	}
	public static void setStringToPasteBoard(final String luastring){
		Log.d("setStringToPasteBoard","= "+luastring);
		final Context context = Fendedex.getContext();
		// a thread may prepare its Looper only once
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		// Stores the text as plain text through ClipboardManager.setText.
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(luastring);
	}
	public static String getSystemVersion(){
		return Build.VERSION.RELEASE;
	}
}
