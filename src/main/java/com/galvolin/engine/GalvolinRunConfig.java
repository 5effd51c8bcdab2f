/*
 * Reads the manifest meta-data once, when the config is built, into a string map that every typed
 * getter looks up. A missing key gives null from the String getters, false from isDebug and
 * portrait from getScreenOrientation.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galvolin.engine.track.TrackerConfig;
import com.galvolin.utils.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's settings, read from the application's manifest meta-data (GG_APP_ID, GG_APP_KEY,
 * GG_CHANNEL_ID, GG_PLATFORM_ID, GG_SCREEN_ORIENTATION, GG_DEBUG); every entry is also an extra
 * attribute, as a string.
 */
public class GalvolinRunConfig {
	private final Activity context;
	private final Map<String, String> extraAttributeMap;

	public GalvolinRunConfig(Activity context) {
		this.context = context;
		extraAttributeMap = readMetaData(context);
	}

	/**
	 * Numbers and booleans in meta-data are stored as such, so each value is turned into a string.
	 * An app without meta-data gives an empty map.
	 */
	public static Map<String, String> readMetaData(Context context) {
		Map<String, String> map = new HashMap<>();
		try {
			Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (bundle != null) {
				for (String key : bundle.keySet()) {
					// String.valueOf turns a meta-data integer 1 into "1" and a boolean true into
					// "true", which getScreenOrientation and isDebug parse back. A null value
					// becomes the text "null".
					map.put(key, String.valueOf(bundle.get(key)));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On this error the map is returned empty, the same as when there is no meta-data.
			Debug.w(e);
		}
		return map;
	}

	public boolean isDebug() {
		// parseBoolean ignores case and gives false for null or for anything but "true".
		return Boolean.parseBoolean(getExtraAttribute("GG_DEBUG"));
	}

	public String getAppId() {
		return getExtraAttribute("GG_APP_ID");
	}

	public String getAppKey() {
		return getExtraAttribute("GG_APP_KEY");
	}

	public String getChannelId() {
		return getExtraAttribute("GG_CHANNEL_ID");
	}

	public String getPlatformId() {
		return getExtraAttribute("GG_PLATFORM_ID");
	}

	/**
	 * 0 landscape, 1 portrait; portrait when the setting is missing.
	 */
	public int getScreenOrientation() {
		String orientation = getExtraAttribute("GG_SCREEN_ORIENTATION");
		// Integer.parseInt throws NumberFormatException for a value that is not numeric, such as
		// "landscape".
		return orientation == null ? 1 : Integer.parseInt(orientation);
	}

	/**
	 * Returns the live map, not a copy, so changes made through it are seen by every getter.
	 */
	public Map<String, String> getExtraAttributeMap() {
		return extraAttributeMap;
	}

	public String getExtraAttribute(String key) {
		return extraAttributeMap.get(key);
	}

	/**
	 * No locale is set in the manifest, so the controller takes the context's language.
	 */
	public Locale getLocale() {
		return null;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * No tracker is configured.
	 */
	public List<TrackerConfig> getTrackerList() {
		return new ArrayList<>();
	}
}
