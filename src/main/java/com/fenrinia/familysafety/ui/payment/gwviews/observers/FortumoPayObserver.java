/*
 * Receives the payment broadcast for the Fortumo flow and turns it into either an activation or a
 * failure callback. A billed status with a product name containing a hyphen starts a
 * FortumoActivationTask on a new thread. Anything else calls
 * FortumoPaymentView.runFailureCallback() directly on the receiving thread.
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familysafety.ui.payment.PaymentListView;
import com.fenrinia.familysafety.ui.payment.gwviews.FortumoPaymentView;

import java.util.Calendar;

public class FortumoPayObserver extends BroadcastReceiver {

	private Runnable successCallback = null, failureCallback = null;
	private Context context = null;

	@Override
	public void onReceive(Context context, Intent i) {

		Bundle extras = i.getExtras();

		// billing status 2: the payment was billed
		if (extras.getInt("billing_status") == 2){
			long epochTime = Utils.epochSeconds(Calendar.getInstance());
			// The product id comes from the static field in PaymentListView, not from the
			// broadcast.
			String encodedProductId = PaymentListView.productId;

			// purchase success here
			final String purchaseToken = extras.getString("payment_code");
			final String productHash = extras.getString("product_name");
			
			// split the hash and take the second element from the array
			String[] a = productHash.split("-");
			
			String activationId;
			// Example: "abc-123" gives activationId "123" and "abc-1-2" gives "1". "abc" or "abc-"
			// gives one element, because split drops trailing empty strings, so it fails.
			if (a.length > 1){
				activationId = a[1];
				 new Thread(new FortumoActivationTask(this, encodedProductId, epochTime, purchaseToken, activationId)).start();
			}else{
				FortumoPaymentView.runFailureCallback();
			}
			

		} else {
			// purchase failed here
			FortumoPaymentView.runFailureCallback();
		}

	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setSuccessCallback(Runnable callback) {
		this.successCallback = callback;
	}

	public final void setFailureCallback(Runnable callback) {
		this.failureCallback = callback;
	}
	
}
