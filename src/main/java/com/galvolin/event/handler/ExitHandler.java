/*
 * Code 0 calls onExit and every other code calls onCancel. The private onEvent is reached by
 * reflection.
 */
package com.galvolin.event.handler;

import com.galvolin.event.ExitEvent;
import com.galvolin.event.Handle;

public abstract class ExitHandler extends EventHandler {

	@Handle(ExitEvent.class)
	private void onEvent(ExitEvent event) {
		if (event.getCode() == 0) {
			onExit();
		} else {
			onCancel();
		}
	}

	protected abstract void onExit();

	protected abstract void onCancel();
}
