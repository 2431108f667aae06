package com.fenrinia.familysafety.ui.payment.gwviews;

import com.paypal.android.MEP.PayPal;

/**
 * Runnable that allows instantiation of the PayPal service {@link PayPal}.<br />
 * 
 * Once initialized, the new {@link PayPal} instance will be referenced by the calling object<br /> 
 * 
 */
final class PayPalServiceInitializer implements Runnable {

	final PayPalButtonView owner;

	PayPalServiceInitializer(final PayPalButtonView container) {
		owner = container;
	}

	/** 
	 * initialize PayPal Service 
	 */
	@Override
	public final void run() {

		// initialize PayPal service and set the class reference to this instance
		owner.payPalService = PayPal.a(PayPalButtonView.appContext, "YOUR_PAYPAL_APP_ID");

		// set the language from the current locale
		owner.payPalService.setLanguage(owner.getResources().getConfiguration().locale.toString());

		// sending message to the Handler to update the payment screen 
		owner.messageHandler.sendEmptyMessage(2);
	}

}
