package com.galvolin.utils;

public class IpUtil {
	/**
	 * True for a dotted IPv4 address: four parts of 0 to 255.
	 */
	public static boolean isValid(String ip) {
		return ip != null && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	}
}
