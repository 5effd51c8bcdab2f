/*
 * Collects device, network, display and app details into public string fields when constructed,
 * and hands them out as maps for reporting. getTotalSystemInfo reflects over every public String
 * field, so adding such a field adds it to that map. Identifiers that need phone permissions are
 * gathered later by generateDeviceID, which hashes imei, android_id and serial into udid and then
 * triggers the controller's open action, so the controller instance must exist by then.
 * Construction ends by installing a SystemInfoHandler in EngineState.
 */
package com.galvolin.engine.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galvolin.engine.EngineState;
import com.galvolin.utils.Debug;
import com.galvolin.utils.HashUtil;
import com.galvolin.utils.IpUtil;
import com.galvolin.utils.NotProguard;
import com.galvolin.utils.TalkingDataHelper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SystemInfo implements NotProguard {
    /**
     * Public so getTotalSystemInfo can read them by reflection; each public String field becomes a
     * map entry named after the field.
     */
    public String os_name, os_version, os_lang, ip, mac, connection_type,
            screen_resolution, mobile_operator, carrier, brand, manufacturer,
            model, android_id, device_serial, country, udid, nudid, imei, nimei, imsi, tdid, ip_info,app_version;
    
    private static final Uri ATTRIBUTION_ID_CONTENT_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
    private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
    
    {
        // Defaults that stay in place until generateDeviceID or IpInfoRequest replace them.
        ip_info = "UNKNOWN_IP_INFO";
        imei = "";
        nimei = "";
        imsi = "";
        udid = "default";
        nudid = "default";
        tdid = "";
    }
    public SystemInfo(Context context) {
        init(context);
    }

    /**
     * Needs an initialized controller for app_id; the connection type is queried afresh rather
     * than taken from the value captured at construction.
     */
    public Map<String, String> getSimpleSystemInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", GalvolinController.getInstance().getAppId());
        map.put("udid", udid);
        map.put("imei", imei);
        map.put("tdid",tdid);
        map.put("connection_type", getConnectionType());
        return map;
    }

    /**
     * Any exception stops the walk and returns the entries gathered so far; app_id, which is added
     * last, is then missing.
     */
    public Map<String, String> getTotalSystemInfo() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            for (Field field : getClass().getFields()) {
                Object value = field.get(this);
                if (value instanceof String) {
                    map.put(field.getName(), (String) value);
                }
            }
            map.put("app_id", GalvolinController.getInstance().getAppId());
        } catch (Exception e) {
            Debug.w("SystemInfo", "Make SystemInfoMap Failed.");
            Debug.w(e);
        }
        return map;
    }

    private void init(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is recorded as NO_NETWORK.
        NetworkInfo info = connectManager.getActiveNetworkInfo();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        os_name = "Android";
        os_version = Build.VERSION.RELEASE;
        os_lang = Locale.getDefault().getLanguage();
        ip = getLocalIpAddress();
        mac = wifiManager.getConnectionInfo().getMacAddress();// 需要uses-permission
        connection_type = info == null ? "NO_NETWORK" : info.getTypeName();
        // Height, width, then dpi, e.g. 1920x1080x480 on a portrait phone.
        screen_resolution = wm.getDefaultDisplay().getHeight() + "x"
                + wm.getDefaultDisplay().getWidth() + "x"
                + metrics.densityDpi;
        mobile_operator = telephonyManager.getSimOperatorName();// SIM operator
                                                                // name
        carrier = telephonyManager.getNetworkOperatorName();// current
                                                            // registered
                                                            // operator name
        brand = Build.BRAND;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Build.SERIAL needs API 9; earlier versions record NO_SERIAL.
        device_serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL
                : "NO_SERIAL";
        country = telephonyManager.getSimCountryIso();// SIM country iso
        try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Version name and code joined by an underscore, e.g. 1.2_12; left null if the package
			// lookup fails.
			app_version = packageInfo.versionName + "_" + packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.w(e);
		}
        // Runs last, after every field above is set.
        EngineState.systemInfoHandler = new SystemInfoHandler(this, context);
    }

    /**
     * Returns true at once when udid is already set. Otherwise it reads IMEI and IMSI, hashes them
     * into udid, takes the GSM IMEI or the MEID and the serial on API 26+, reads
     * TalkingDataHelper's device id, and sends the open action. A SecurityException clears imei
     * and imsi, rebuilds udid from android_id and serial, still sends the open action and returns
     * true. Other exceptions return false.
     */
    @TargetApi(Build.VERSION_CODES.O)
	public boolean generateDeviceID(Context context) {
        try {
			if(udid!="default") {
				return true;
			}
			TelephonyManager telephonyManager= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
	        imsi = telephonyManager.getSubscriberId();
	        // udid is hashed before the API 26 branch, so it uses the serial captured at
	        // construction, not Build.getSerial.
	        udid = generateUDID();
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
	        	if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM){
	        		nimei = telephonyManager.getImei();
	        	}else {
	        		nimei = telephonyManager.getMeid();
				}
	        	device_serial = Build.getSerial();
	        }else {
	        	// Below API 26 the new-style IMEI simply mirrors the legacy one.
	        	nimei = imei;
			}
            tdid = TalkingDataHelper.readDeviceId(context);
            Debug.e("TDID", "tdid is " + tdid);
	        GalvolinController.getInstance().sendOpenAction();
	        return true;
		}catch (SecurityException e) {
		    imei = "";
	        imsi = "";
	        udid = generateUDID();
	        GalvolinController.getInstance().sendOpenAction();
			Debug.e(e);
			return true;
		} catch (Exception e) {
			Debug.e(e);
		}
        return false;
    }

	/**
	 * Unlike generateUDID, this skips missing or malformed parts: the IMEI only when it has 14 or
	 * 15 characters, and the serial only when it is not Build.UNKNOWN. For example, a 15-digit
	 * IMEI, an android id and an UNKNOWN serial hash just the first two joined.
	 */
	protected String generateNUDID(String nImei,String androidId,String deviceSerial) {
        StringBuilder origin = new StringBuilder();
        if (nImei != null && nImei.length() >= 14 && nImei.length() <= 15) // 检查imei是否符合“国际移动设备身份码”的规定
            origin.append(nImei);
        if (androidId != null)
            origin.append(androidId);
        if (deviceSerial != null && !Build.UNKNOWN.equals(deviceSerial))
            origin.append(deviceSerial);
        Debug.i("SystemInfo", "generateNUDID: ");
        Debug.i("SystemInfo", "n_imei: " + nImei);
        Debug.i("SystemInfo", "android_id: " + androidId);
        Debug.i("SystemInfo", "n_device_serial: " + deviceSerial);
        Debug.i("SystemInfo", "n_orign: " + origin.toString());
        return HashUtil.hash(origin.toString());
    }
    
    /**
     * Queried at call time through the stored application context, so it reflects the current
     * network.
     */
    private String getConnectionType() {
        Context appContext = GalvolinController.getApplicationContext();

        ConnectivityManager connectManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectManager.getActiveNetworkInfo();

        return info == null ? "NO_NETWORK" : info.getTypeName();
    }
    
    /**
     * Scans interfaces and their addresses in enumeration order and returns the first non-loopback
     * address that IpUtil accepts; returns UNKNOWN_IP when none passes or enumeration throws
     * SocketException.
     */
    private String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface
                    .getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections
                        .list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        if (IpUtil.isValid(hostAddress)) {
                            return hostAddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Debug.w("SystemInfo", "LocalIpAddress error");
            Debug.w(ex);
        }
        return "UNKNOWN_IP";
    }
    
    /**
     * Appends the fields as they are, so a null part becomes the text "null" and changes the hash;
     * the result depends on imei, android_id and device_serial at call time.
     */
    protected String generateUDID() {
        StringBuilder origin = new StringBuilder();
        origin.append(imei);
        origin.append(android_id);
        origin.append(device_serial);
        Debug.i("SystemInfo", "generateUDID: ");
        Debug.i("SystemInfo", "imei: " + imei);
        Debug.i("SystemInfo", "android_id: " + android_id);
        Debug.i("SystemInfo", "device_serial: " + device_serial);
        Debug.i("SystemInfo", "orign: " + origin.toString());
        return HashUtil.hash(origin.toString());
    }
    
    /**
     * Returns an empty string when the query gives no cursor or no rows.
     */
    private String getFacebookAttributionId() {
		String attributionId = "";
		String[] projection = { ATTRIBUTION_ID_COLUMN_NAME };
		Cursor c = GalvolinController.getApplicationContext().getContentResolver()
				.query(ATTRIBUTION_ID_CONTENT_URI, projection, null, null, null);

		if (c == null || !c.moveToFirst()) {
			return attributionId;
		}
		attributionId = c.getString(c.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
		c.close();
		return attributionId;
	}
}
