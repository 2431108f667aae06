/*
 * Implements interface m for the PayPal flow. The one-argument a starts a PayPalActivationTask on
 * a new thread with the received token, the current time in epoch seconds and the product id from
 * PaymentListView. The four-argument a and b both call PayPalButtonView.runOnDismiss().
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import com.paypal.android.MEP.m;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familysafety.ui.payment.PaymentListView;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalButtonView;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Holds no fields, so serializing an instance carries no state.
 */
public final class PayPalResultListener implements m, Serializable {

	@Override
	public final void a(final String purchaseToken) {

		final String message = "Success ! Pay Key = " + purchaseToken;
		final long epochTime = Utils.epochSeconds(Calendar.getInstance());
		// The static product id is read here, on the calling thread, and handed to the new task,
		// so a later change to PaymentListView.productId does not affect this payment.
		final String encodedProductId = PaymentListView.productId;
		 
		// save activation record
		new Thread(new PayPalActivationTask(this, encodedProductId, epochTime, purchaseToken)).start();
	}
	
	@Override
	public final void a(final String correlationId, final String payKey, final String errorId, final String message){
		
		final String errorMsg = "Failure ! Message = " + message + " Error ID: " + errorId +
                "\n" + "Correlation ID: " + correlationId +
                "\n" + "Pay Key: " + payKey;

		PayPalButtonView.runOnDismiss();
		
	}
	
	@Override
	public final void b(final String message){
		
		final String cancelMsg = "Operation has been cancelled ! " + message;
		PayPalButtonView.runOnDismiss();
		
	}

	public static void doNothing() {
		
	}

	public static void noOperation() {
		
	}
	
}
