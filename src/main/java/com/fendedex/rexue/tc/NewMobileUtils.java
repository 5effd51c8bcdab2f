/*
 * Static lookups of device facts, each returned as a String. The phone-number and memory lookups
 * fetch system services through Fendedex.getContext(), the IP lookup walks the network interfaces,
 * and the rest read Build constants or the clock.
 */
package com.fendedex.rexue.tc;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvolin.utils.HashUtil;
import com.galvolin.utils.IpUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device fields that GameSendDataPT reports, beside MobileUtils' own.
 */
public class NewMobileUtils extends MobileUtils {
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceCPU() {
		// SUPPORTED_ABIS lists the device's ABIs in order of preference, so element 0 is the
		// preferred one.
		return Build.SUPPORTED_ABIS[0];
	}

	/**
	 * Empty when the number is unknown or the phone permission is missing.
	 */
	public static String getNativePhoneNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) Fendedex.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getAndroidRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The first IPv4 address that is not loopback, or "" when there is none.
	 */
	public static String getIPAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Loopback is skipped here, and whether an address form is accepted is left to
					// IpUtil.isValid. The first address that passes, in enumeration order, is
					// returned.
					if (!address.isLoopbackAddress() && IpUtil.isValid(address.getHostAddress())) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			return "";
		}
		return "";
	}

	/**
	 * Available memory in bytes.
	 */
	public static String getAvailMemory() {
		ActivityManager am = (ActivityManager) Fendedex.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return String.valueOf(info.availMem);
	}

	/**
	 * Seconds since the epoch.
	 */
	public static String getTimestamp() {
		// Integer division drops the milliseconds: 2500 ms gives 2.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String md5(String text) {
		return HashUtil.hash(text);
	}
}
