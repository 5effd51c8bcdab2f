/*
 * Base for a platform's payment side: pay delegates to doPay, and results reach the game only as
 * events dispatched on the controller's event manager.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.PaymentEvent;
import com.galvolin.manager.PaymentManager;

/**
 * The platform's payment side; the results come back as PaymentEvent.
 */
public abstract class AbstractPaymentManager {

	public void pay(PaymentManager.PaymentRequest request) {
		doPay(request);
	}

	protected abstract void doPay(PaymentManager.PaymentRequest request);

	public abstract void notifyActivityPayResult(int responseCode, String orderId, String msg);

	protected void notifyPayFailed() {
		// Code 2 means failed; order and message are null.
		GalvolinController.getInstance().getEventManager().dispatchEvent(new PaymentEvent(2, null, null));
	}

	protected Activity getActivityContext() {
		return (Activity) GalvolinController.getInstance().getActiveContext();
	}
}
