/*
 * Turns a PaymentEvent into one of six abstract callbacks chosen by its code, so a subclass only
 * overrides the outcomes. Only the success callback receives the event itself.
 */
package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.PaymentEvent;

public abstract class PaymentHandler extends EventHandler {

	@Handle(PaymentEvent.class)
	private void onEvent(PaymentEvent event) {
		// Codes 0 to 5 each pick one callback. Any other code matches no case and is dropped
		// without a call.
		switch (event.getCode()) {
		case 0:
			onPaymentSuccess(event);
			break;
		case 1:
			onUserCancel();
			break;
		case 2:
			onPaymentFailed();
			break;
		case 3:
			onUserTokenUnavailable();
			break;
		case 4:
			onServerError();
			break;
		case 5:
			onPaymentProcessing();
			break;
		}
	}

	protected abstract void onPaymentSuccess(PaymentEvent event);

	protected abstract void onUserCancel();

	protected abstract void onPaymentFailed();

	protected abstract void onUserTokenUnavailable();

	protected abstract void onServerError();

	protected abstract void onPaymentProcessing();
}
