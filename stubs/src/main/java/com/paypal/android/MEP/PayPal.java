package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for the PayPal MEP library's PayPal service. There is no PayPal here, so nothing is
 * ever paid: checkout gives an intent that no activity answers, carrying the payment and the
 * result delegate; only a test that calls the delegate itself can report a payment.
 */
public final class PayPal {

	public static final String ACTION_CHECKOUT = "com.paypal.android.MEP.CHECKOUT";

	private static PayPal instance;

	private boolean initialized = false;

	private String language;

	private String preapprovalKey;

	public static synchronized PayPal getInstance() {
		if (instance == null) {
			instance = new PayPal();
		}
		return instance;
	}

	/** initWithAppID */
	public static PayPal a(Context context, String appId) {
		PayPal payPal = getInstance();
		e.a().a(context.getResources().getDisplayMetrics().density);
		payPal.initialized = true;
		return payPal;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/** isLibraryInitialized */
	public boolean b() {
		return initialized;
	}

	/** setPreapprovalKey */
	public void b(String preapprovalKey) {
		this.preapprovalKey = preapprovalKey;
	}

	/** getCheckoutButton; the style (1 wide, 2 narrow) is not drawn. */
	public CheckoutButton a(Context context, int style) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context, m resultDelegate) {
		e.a().a(new h(payment.merchantName));
		Intent intent = new Intent(ACTION_CHECKOUT);
		intent.putExtra("payment", payment);
		intent.putExtra("preapprovalKey", preapprovalKey);
		intent.putExtra("language", language);
		intent.putExtra("resultDelegate", (Serializable) resultDelegate);
		return intent;
	}
}
