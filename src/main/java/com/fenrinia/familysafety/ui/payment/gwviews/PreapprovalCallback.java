package com.fenrinia.familysafety.ui.payment.gwviews;

import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.fenrinia.familysafety.paypal.PaypalResponseHandler;

final class PreapprovalCallback extends PaypalResponseHandler {

	final PayPalButtonView owner;
	
	PreapprovalCallback(final PayPalButtonView container) {
		owner = container;
	}
	
	/** 
	 * an error has been received 
	 */
	@Override
	public final void onComplete() { 

		super.onComplete();

		final String tag = getClass().getName();
		final String _tmp_debug = "Error received: " + responseData;
		// These codes go to ServiceHolder, not to the view's messageHandler.
		ServiceHolder.sendEvent(50001);
	}

	/**
	 * preapproval key has been received 
	 * @param key the preapproval key
	 */
	@Override
	public final void onPreapprovalKey(String key) {
		super.onPreapprovalKey(key);
		// postActivation runs before the key is set. If it fails it clears preapprovalKey, which
		// the next line then overwrites.
		owner.postActivation(key);
		PayPalButtonView.preapprovalKey = key;

		final String tag = getClass().getName();
		final String _tmp_success_debug = "Successfully received PayPal Pre Approved Key: " 
				+ PayPalButtonView.getPreapprovalKey();
		ServiceHolder.sendEvent(50000);
	}
}
