package com.galvolin.engine.track;

/**
 * Receives TrackEvent objects, one call per event.
 */
public interface Tracker {
	void trackEvent(TrackEvent trackEvent);
}
