/*
 * Holds one order id, fixed when the order is built.
 */
package com.galvolin.entity;

public class Order {
	private final String orderId;

	public Order(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
