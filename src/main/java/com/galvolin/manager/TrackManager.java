/*
 * Adds a single trackEvent method to everything LifecycleManager already requires.
 */
package com.galvolin.manager;

import com.galvolin.engine.manager.LifecycleManager;
import com.galvolin.engine.track.TrackEvent;

public interface TrackManager extends LifecycleManager {
	void trackEvent(TrackEvent trackEvent);
}
