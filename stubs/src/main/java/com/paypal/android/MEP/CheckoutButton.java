package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the PayPal MEP library's CheckoutButton: a plain button saying "PayPal"; the app
 * sets what a tap does.
 */
public final class CheckoutButton extends Button {

	public CheckoutButton(Context context) {
		super(context);
		setText("PayPal");
	}
}
