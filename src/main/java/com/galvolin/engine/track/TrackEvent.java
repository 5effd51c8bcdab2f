package com.galvolin.engine.track;

/**
 * Event object passed to Tracker.trackEvent; it carries no data.
 */
public class TrackEvent {
}
