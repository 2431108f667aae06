package com.fenrinia.familysafety.paypal;

/**
 * Receives the outcome of a PayPal preapproval request: a key on success, or a call to
 * onComplete with the server's text in responseData on error.
 */
public abstract class PaypalResponseHandler
{
	/**
	 * Protected so subclasses can read it in onComplete. PaypalCallback writes it from the same
	 * package.
	 */
	protected String responseData;

	/**
	 * An error has been received; responseData holds its text.
	 */
	public void onComplete()
	{
	}

	/**
	 * A preapproval key has been received.
	 * @param key the preapproval key
	 */
	public void onPreapprovalKey(String key)
	{
	}
}
