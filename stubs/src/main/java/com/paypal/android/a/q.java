package com.paypal.android.a;

/**
 * Stand-in for the PayPal MEP library's font styles, as read by p.
 */
public enum q {
	HELVETICA_16_BOLD,
	HELVETICA_14_BOLD,
	HELVETICA_12_BOLD,
	HELVETICA_10_BOLD,
	HELVETICA_16_NORMAL,
	HELVETICA_14_NORMAL,
	HELVETICA_12_NORMAL,
	HELVETICA_10_NORMAL
}
