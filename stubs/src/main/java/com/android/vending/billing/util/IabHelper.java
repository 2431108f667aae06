package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Google Play in-app billing helper (IabHelper). There is no Play store here, so
 * it answers unpaid: setup reports billing unavailable and every purchase flow ends cancelled,
 * unless a test sets setupResponse to 0 and testPurchase to a purchase of its own.
 */
public final class IabHelper {

	public interface OnIabSetupFinishedListener {
		void a(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void a(IabResult result, Purchase purchase);
	}

	private static final String TAG = "IabHelperStandIn";

	/** Billing response that setup reports; 3 is BILLING_UNAVAILABLE. */
	public static int setupResponse = 3;

	/** The purchase that a purchase flow returns; null means the user cancelled. */
	public static Purchase testPurchase = null;

	private boolean debugLog = false;

	private boolean setupDone = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** enableDebugLogging */
	public final void a() {
		debugLog = true;
	}

	/** startSetup */
	public final void a(OnIabSetupFinishedListener listener) {
		IabResult result = new IabResult(setupResponse,
				setupResponse == 0 ? "Setup successful." : "Billing service unavailable on device.");
		setupDone = result.b();
		logDebug("setup: " + result);
		if (listener != null) {
			// The listener runs before a() returns, while the Play helper reports setup only once
			// its billing service has connected.
			listener.a(result);
		}
	}

	/** subscriptionsSupported */
	public final boolean c() {
		return setupDone;
	}

	/** flagEndAsync: no operation is left running, as every flow ends before it returns. */
	public final void d() {
	}

	/** launchPurchaseFlow */
	public final void a(Activity activity, String sku, String itemType,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result;
		Purchase purchase = null;
		if (!c()) {
			result = new IabResult(3, "Billing service unavailable on device.");
		} else if (testPurchase == null) {
			result = new IabResult(1, "User canceled.");
		} else {
			result = new IabResult(0, "Success");
			purchase = testPurchase;
		}
		logDebug("purchase of " + sku + " (" + itemType + "): " + result);
		if (listener != null) {
			listener.a(result, purchase);
		}
	}

	/** handleActivityResult: no purchase activity is ever started, so no result is ours. */
	public final boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** dispose */
	public final void b() {
		setupDone = false;
	}

	private void logDebug(String message) {
		if (debugLog) {
			Log.d(TAG, message);
		}
	}
}
