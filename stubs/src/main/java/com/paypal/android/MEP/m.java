package com.paypal.android.MEP;

/**
 * Stand-in for the PayPal MEP library's result delegate: how a checkout ended.
 */
public interface m {

	/** paymentSucceeded */
	void a(String payKey);

	/** paymentFailed */
	void a(String correlationId, String payKey, String errorId, String message);

	/** paymentCanceled */
	void b(String message);
}
