package com.galvolin.event;

import com.galvolin.entity.Order;

/**
 * code: 0 success, 1 cancel, 2 failed, 3 no user token, 4 server error, 5 processing.
 */
public class PaymentEvent {
	private final int code;
	private final Order order;
	private final String message;

	public PaymentEvent(int code, Order order, String message) {
		this.code = code;
		this.order = order;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public Order getOrder() {
		return order;
	}

	public String getMessage() {
		return message;
	}
}
