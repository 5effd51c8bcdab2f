/*
 * The constructor keeps only code, so callers may pass null for order and message, as the shown
 * callers do.
 */
package com.galvolin.event;

import com.galvolin.entity.Order;

/**
 * code: 0 success, 1 cancel, 2 failed, 3 no user token, 4 server error, 5 processing. The handler
 * reads only the code.
 */
public class PaymentEvent {
	private final int code;

	public PaymentEvent(int code, Order order, String message) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
