/*
 * Runs the preapproval step on a background thread, then passes its result code to the owner
 * view's message handler on the UI thread, where 1 opens checkout and 0 shows the error dialog.
 * Each failure path also clears the shared static preapproval key, so getActivationId returns null
 * on the next click.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.os.AsyncTask;

import com.paypal.android.MEP.PayPal;
import com.fenrinia.familysafety.paypal.PaypalCallback;
import com.fenrinia.familysafety.paypal.PaypalRequestFactory;

/**
 * handles the preapproval key request 
 *
 */
final class PreapprovalTask extends AsyncTask<Integer, Void, Integer> {

	final PayPalButtonView owner;

	PreapprovalTask(final PayPalButtonView container) {
		owner = container;
	}

	@Override
	protected final Integer doInBackground(Integer... params) {
		return requestPreapproval();
	}

	@Override
	protected final void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// set the appropriate handler 
		owner.messageHandler.sendEmptyMessage(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}


	/**
	 * requests the preapproval key from PayPal  
	 * @return message code for the handler
	 */
	private Integer requestPreapproval () {
		// Starts at 1, so when an activation is already stored for the current key, only the
		// PayPal instance check below can change the result.
		int status = 1;

		// verify if the key is not in our database
		if (PayPalButtonView.getActivationId() == null) {

			try {
				final PaypalCallback callback 
				= PaypalRequestFactory.create(PayPalButtonView.appContext, "https://svcs.paypal.com/AdaptivePayments/Preapproval");
				callback.setResponseHandler(new PreapprovalCallback(owner));
				callback.onFailure();
			} catch (Exception e) {
				final String _tmp_debug = "PayPal post() ERROR: " + e.getMessage();
				e.printStackTrace();
				status = 0;
				PayPalButtonView.preapprovalKey = null;
				return status;
			}

			// A second lookup that finds no stored activation returns 0.
			final String key = PayPalButtonView.getActivationId();
			if (key == null) {
				status = 0;
				PayPalButtonView.preapprovalKey = null;
				return status;
			} 
		} 

		if (!PayPal.getInstance().b()) {
			status = 0;
			PayPalButtonView.preapprovalKey = null;
		}

		return status;
	}
}
