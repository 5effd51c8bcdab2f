/*
 * Turns AccountEvent codes into three callbacks, and unknown codes are ignored. The private
 * onEvent is still reached, because EventManagerImpl makes marked methods accessible.
 */
package com.galvolin.event.handler;

import com.galvolin.event.AccountEvent;
import com.galvolin.event.Handle;

public abstract class AccountEventHandler extends EventHandler {

	@Handle(AccountEvent.class)
	private void onEvent(AccountEvent event) {
		switch (event.getCode()) {
		case 0:
			onAccountLogin();
			break;
		case 1:
			onAccountLogout();
			break;
		case 2:
			onAccountChange();
			break;
		}
	}

	protected abstract void onAccountChange();

	protected abstract void onAccountLogin();

	protected abstract void onAccountLogout();
}
