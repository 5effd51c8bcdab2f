/*
 * Contract for a platform toolbar: show it, hide it and release it.
 */
package com.galvolin.engine.manager;

public abstract class AbstractToolBarManager {
	public abstract void show();

	public abstract void hide();

	public abstract void release();
}
