package com.android.vending.billing.util;

/**
 * Stand-in for the in-app billing helper's IabResult: a billing response code (0 is OK) and its
 * message.
 */
public final class IabResult {

	private final int response;

	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	/** isSuccess */
	public final boolean b() {
		return response == 0;
	}

	/** isFailure */
	public final boolean c() {
		return !b();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
