/*
 * Maps IdentityEvent codes to callbacks, with default catching code 2 and any unexpected code as
 * onFailed. EventManagerImpl invokes the private marked method through reflection.
 */
package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.IdentityEvent;

public abstract class IdentityHandler extends EventHandler {

	@Handle(IdentityEvent.class)
	private void onEvent(IdentityEvent event) {
		switch (event.getCode()) {
		case 0:
			onSuccess();
			break;
		case 1:
			onUnderage();
			break;
		default:
			onFailed();
		}
	}

	protected abstract void onSuccess();

	protected abstract void onFailed();

	protected abstract void onUnderage();
}
