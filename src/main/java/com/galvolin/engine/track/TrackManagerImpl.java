/*
 * Builds one Tracker per configured entry by reflection and passes every tracked event to each of
 * them in list order. init must run before trackEvent, otherwise the list is empty and events
 * reach no tracker.
 */
package com.galvolin.engine.track;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.manager.TrackManager;
import com.galvolin.utils.Debug;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackManagerImpl implements TrackManager {
    private List<Tracker> trackerList = new ArrayList<Tracker>();

    @Override
    public void init(GalvolinRunConfig runConfig) {
        for (TrackerConfig trackerConfig : runConfig.getTrackerList()) {
            initThirdPlatform(trackerConfig);
        }
    }


    @Override
    public void release() {

    }

    public void initThirdPlatform(TrackerConfig trackerConfig){
        Class trackerCls;
        try {
            // The class name comes from the config name, so "Foo" loads
            // com.gavegame.ads.track.FooTracker, which must declare a constructor taking a Map of
            // params. Any failure throws a RuntimeException, so init stops at that entry while
            // trackers created before it stay registered.
            trackerCls = Class.forName("com.gavegame.ads.track." + trackerConfig.getName() + "Tracker");
            Constructor constructor = trackerCls.getDeclaredConstructor(Map.class);
            Tracker tracker = (Tracker) constructor.newInstance(trackerConfig.getParams());
            trackerList.add(tracker);
        } catch (Exception e) {
            Debug.e(e);
            throw new RuntimeException("Cannot init this Tracker : " + trackerConfig.getName());
        }
    }

    @Override
    public void trackEvent(TrackEvent trackEvent) {
        for (Tracker tracker : trackerList) {
            tracker.trackEvent(trackEvent);
        }
    }
}
