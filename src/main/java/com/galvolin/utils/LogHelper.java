/*
 * Sets Debug's info switch from the app's metadata. A missing GG_DEBUG value, or any value other
 * than true, turns info logging off.
 */
package com.galvolin.utils;

import android.content.Context;

import com.galvolin.engine.GalvolinRunConfig;

public class LogHelper {
	/**
	 * Info logging stays on only when the GG_DEBUG setting is true.
	 */
	public static void init(Context context) {
		Debug.enabled = Boolean.parseBoolean(GalvolinRunConfig.readMetaData(context).get("GG_DEBUG"));
	}
}
