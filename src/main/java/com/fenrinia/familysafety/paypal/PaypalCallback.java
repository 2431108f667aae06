package com.fenrinia.familysafety.paypal;

import android.content.Context;

/**
 * Stand-in for the PayPal Adaptive Payments preapproval request. PayPal's service is not rebuilt
 * here, so every request answers as refused: the handler gets onComplete with the reason and never
 * a preapproval key, and no payment is recorded.
 */
public class PaypalCallback
{
	final Context context;
	final String url;
	PaypalResponseHandler responseHandler;

	PaypalCallback(Context context, String url)
	{
		this.context = context;
		this.url = url;
	}

	public void setResponseHandler(PaypalResponseHandler handler)
	{
		responseHandler = handler;
	}

	/**
	 * Performs the request on the calling thread and reports the result to the response handler.
	 */
	public void onFailure()
	{
		// responseData is filled before onComplete so the handler can read it there.
		// setResponseHandler must have been called first.
		responseHandler.responseData = "PayPal preapproval is not available: " + url;
		responseHandler.onComplete();
	}
}
