/*
 * Common init and release pair, implemented by EventManagerImpl and ActivityManager2.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.GalvolinRunConfig;

/**
 * The controller calls init on every field of this type after it is built, and release when the
 * platform is released.
 */
public interface LifecycleManager {
	void init(GalvolinRunConfig config);

	void release();
}
