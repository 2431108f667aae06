package com.fenrinia.familysafety.paypal;

import android.content.Context;

/**
 * Builds the preapproval request for the given PayPal endpoint.
 */
public final class PaypalRequestFactory
{
	public static PaypalCallback create(Context context, String url)
	{
		// The constructor is package-private, so code outside this package gets requests only
		// through this method.
		return new PaypalCallback(context, url);
	}
}
