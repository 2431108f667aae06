package com.paypal.android.MEP;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PayPal MEP library's payment details: the receivers of the payment being
 * checked out and the name shown for them.
 */
public final class h {

	private final List<l> receivers = new ArrayList<l>();

	private final String recipientName;

	h(String recipientName) {
		this.recipientName = recipientName;
	}

	/** receivers */
	public List<l> b() {
		return receivers;
	}

	/** primary receiver, or null when there is none */
	public l g() {
		return receivers.isEmpty() ? null : receivers.get(0);
	}

	/** recipient name */
	public String k() {
		return recipientName;
	}
}
