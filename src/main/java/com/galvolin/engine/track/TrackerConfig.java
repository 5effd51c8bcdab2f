/*
 * Immutable pairing of a tracker name and its settings map. The map is stored as given, not
 * copied.
 */
package com.galvolin.engine.track;

import java.util.Map;

/**
 * One tracker named in the run config, with its settings.
 */
public class TrackerConfig {
	private final String name;
	private final Map<String, String> params;

	public TrackerConfig(String name, Map<String, String> params) {
		this.name = name;
		this.params = params;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
