/*
 * Handler registry and dispatcher, which also takes the init and release of a lifecycle manager.
 */
package com.galvolin.engine.manager;

import com.galvolin.event.handler.EventHandler;

public interface EventManager extends LifecycleManager {
	void registerEventHandler(EventHandler handler);

	void dispatchEvent(Object event);
}
