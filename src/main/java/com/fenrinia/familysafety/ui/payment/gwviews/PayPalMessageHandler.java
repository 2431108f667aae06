package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;
import com.fenrinia.familylocator.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Message Handler used to update the UI from within the PayPal Service initialization & UI update operation
 *
 */
final class PayPalMessageHandler extends Handler {

	final PayPalButtonView owner;
	
	PayPalMessageHandler(final PayPalButtonView container) {
		owner = container;
	}

	/**
	 * Codes 0 and 1 come from PreapprovalTask: 0 shows the error, 1 launches checkout. Code 2
	 * comes from PayPalServiceInitializer and swaps the placeholder for the real button.
	 */
	@Override
	public final void handleMessage(Message message) {

		// check method input
		switch (message.what) {
		case 0: // error message, post error dialog 
			owner.showErrorDialog(owner.getResources().getString(R.string.error_paypal_post));
			break;

		case 1: // preapproval "callback", create and emit payment intent

			// dismiss progress dialog
			if (owner.progressDialog != null) {
				// Hidden rather than dismissed, so the next click can show the same dialog again.
				owner.progressDialog.hide();
			}
			// check if paypal button has been initialized
			owner.initView();

			// instantiate the payment object
			final PayPalPayment payment = new PayPalPayment();

			// get the current locale and country
			final Locale currentLocale = PayPalButtonView.appContext.getResources().getConfiguration().locale;
			String country = currentLocale.getCountry();

			// check if the country is Brazil 
			if (country != null && country.equalsIgnoreCase("br")) {
				payment.setCurrencyType("BRL");
				payment.setSubtotal(new BigDecimal(10.25));
			} else { // non Brazil, force default currency
				payment.setCurrencyType("USD");
				payment.setSubtotal(new BigDecimal(4.2f));
			}

			payment.f("Subscription PayPal flow"); 
			payment.b("Example Merchant");

			// set the pre-approval for the payment intent
			PayPal.getInstance().b(PayPalButtonView.preapprovalKey);

			// create the payment intent
			final Intent paymentIntent = PayPal.getInstance().checkout(
					payment,                                                	 // payment object
					PayPalButtonView.appContext,                               	 // app context
					owner.paymentObserver);                                		 // an observer to react to the results

			paymentIntent.setSourceBounds(new Rect(0, 0, 0, 0));
			// Without a host activity the intent is built but never started. Otherwise the result
			// returns to the host with request code 1.
			if (owner.hostActivity != null) {
				owner.hostActivity.startActivityForResult(paymentIntent, 1);
			}

			break;

		case 2: // payPalService is initialized, update screen to show correct button 

			// make sure the same button is not re-inflated
			if (owner.payButton == null) {

				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				int gravity = Gravity.CENTER;

				// The placeholder is hidden, not removed, and the real button is added beside it.
				owner.buttonContainer.setVisibility(View.GONE);

				// update the button layout
				final RelativeLayout buttonPlace = 
						(RelativeLayout) owner.rootView.findViewById(R.id.rlPaymentButtonPlace);

				// Same test as initView, keeping the real button's gravity equal to the
				// placeholder's.
				if (owner.titleEnabled && !TextUtils.isEmpty(owner.title)) {

					owner.payButton = owner.payPalService.a(
							PayPalButtonView.appContext,   // app context 
							1);

					gravity = Gravity.RIGHT;

				} else {

					owner.payButton = owner.payPalService.a(
							PayPalButtonView.appContext,   // app context 
							2);

				}

				params.gravity = gravity;
				buttonPlace.setGravity(gravity);
				buttonPlace.setLayoutParams(params);

				// bind button click with the on click listener  
				owner.payButton.setOnClickListener(owner);

				final LinearLayout.LayoutParams groupParams = 
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				groupParams.gravity = gravity;
				buttonPlace.addView(owner.payButton, groupParams);
			}

			break;
		}
	}
}
