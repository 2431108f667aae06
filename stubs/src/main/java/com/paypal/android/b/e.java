package com.paypal.android.b;

/**
 * Stand-in for the PayPal MEP library's toggle owner: what d calls when tapped.
 */
public interface e {

	/** toggle */
	void d();
}
