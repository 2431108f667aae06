/*
 * Records an approved PayPal payment as an activation and then calls
 * PayPalButtonView.runOnApprove(). PayPalResultListener creates it with the payment token and runs
 * it on a new Thread. run() builds the Activation from that token, the stored device email, the
 * product id and the activation id held by PayPalButtonView. It saves the record through the
 * activation record store and only then fires the approve callback. Both stores are opened from
 * the static PayPalButtonView.appContext.
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import com.android.vending.billing.util.ZmActivationTranslater;
import com.brarinix.fenrinia.api.activation.ActivationStoreProvider;
import com.brarinix.fenrinia.api.activation.RecordStore;
import com.brarinix.fenrinia.api.dao.Activation;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalButtonView;

import java.util.Calendar;

final class PayPalActivationTask implements Runnable {
	
    final PayPalResultListener owner;
    final long purchaseTime;
    final String encodedProductId;
    final String purchaseToken;

    PayPalActivationTask(PayPalResultListener owner, String encodedProductId, long purchaseTime, String purchaseToken) {
        this.owner = owner;
        this.encodedProductId = encodedProductId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public final void run() {

    	// get store
    	SettingsStore localStore = SettingsFactory.create(PayPalButtonView.appContext);

    	// get product id
    	int accountTypeId = Integer.parseInt(ZmActivationTranslater.a(encodedProductId));
    	
    	// create activation
    	Activation activation = new Activation();
		activation.setCTime(Utils.epochSeconds(Calendar.getInstance()));
		activation.setTimestamp(Utils.epochSecondsFromMillis(purchaseTime));
		activation.setAccountTypeId(accountTypeId);
		// The gateway value is a literal here and is repeated for gatewayId, so the two keys must
		// be changed together.
		activation.setJsonProperty("partnerCode", "5");
		activation.setJsonProperty("email", localStore.getSetting("deviceEmail"));
		activation.setJsonProperty("orderStatus", "approved");
		activation.setJsonProperty("orderId", purchaseToken);
		// The activation id is read from PayPalButtonView when run() executes, not passed in by
		// the constructor.
		activation.setJsonProperty("activationId", PayPalButtonView.getActivationId());
		activation.setJsonProperty("purchaseTime", purchaseTime + "");
		activation.setJsonProperty("gatewayId", "5");
		activation.setJsonProperty("purchaseToken", purchaseToken);

		final String msg = "ActivationID = " + PayPalButtonView.getActivationId();
		
		// save record
		RecordStore store = ActivationStoreProvider.create(PayPalButtonView.appContext);
		// An exception from save or clear ends run() early, and runOnApprove is then not reached.
		store.save(activation);
		store.clear();
		
		PayPalButtonView.runOnApprove();
    }
}
