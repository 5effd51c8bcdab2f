/*
 * Registration and dispatch share the handler map under this object's lock. Dispatch copies the
 * handlers first, so a handler may register another during delivery, and the new one sees only
 * later events.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.EventManager;
import com.galvolin.event.Handle;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.utils.Debug;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one handler of each kind (the class right below EventHandler) and calls, on the
 * dispatching thread, every method marked with Handle whose event class matches, private ones
 * and those of superclasses too.
 */
public class EventManagerImpl implements EventManager {
	private final Map<Class<?>, EventHandler> handlers = new LinkedHashMap<>();

	@Override
	public void init(GalvolinRunConfig config) {
	}

	@Override
	public synchronized void release() {
		handlers.clear();
	}

	@Override
	public synchronized void registerEventHandler(EventHandler handler) {
		Class<?> kind = handler.getClass();
		// An anonymous new ExitHandler() { ... } has ExitHandler as its superclass, so its key is
		// ExitHandler and a later exit handler replaces it.
		while (kind.getSuperclass() != EventHandler.class) {
			kind = kind.getSuperclass();
		}
		handlers.put(kind, handler);
	}

	@Override
	public void dispatchEvent(Object event) {
		ArrayList<EventHandler> current;
		synchronized (this) {
			current = new ArrayList<>(handlers.values());
		}
		for (EventHandler handler : current) {
			for (Class<?> c = handler.getClass(); c != EventHandler.class; c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					Handle handle = method.getAnnotation(Handle.class);
					// isInstance also matches subclasses of the annotated class, and an event that
					// matches several methods calls each of them.
					if (handle != null && handle.value().isInstance(event)) {
						try {
							method.setAccessible(true);
							method.invoke(handler, event);
						} catch (Exception e) {
							Debug.w("Handle " + event.getClass().getSimpleName() + " failed");
							Debug.w(e);
						}
					}
				}
			}
		}
	}
}
