/*
 * Builds one activation record for a Fortumo payment and saves it to the activation record store,
 * then fires the Fortumo view's success callback. FortumoPayObserver runs it on its own new
 * Thread, so the store work and the callback both happen off the thread that received the
 * broadcast. Both stores are opened from the static FortumoPaymentView.context.
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import com.android.vending.billing.util.ZmActivationTranslater;
import com.brarinix.fenrinia.api.activation.ActivationStoreProvider;
import com.brarinix.fenrinia.api.activation.RecordStore;
import com.brarinix.fenrinia.api.dao.Activation;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familysafety.ui.payment.gwviews.FortumoPaymentView;

import java.util.Calendar;

final class FortumoActivationTask implements Runnable {
    final FortumoPayObserver observer;
    final long purchaseTime;
    final String encodedProductId;
    final String activationId;
    final String purchaseToken;

    FortumoActivationTask(FortumoPayObserver payobserver, String encodedProductId, long purchaseTime, String purchaseToken, String activationId) {
    	this.observer = payobserver;
    	this.encodedProductId = encodedProductId;
    	this.purchaseTime = purchaseTime;
    	this.purchaseToken = purchaseToken;
    	this.activationId = activationId;
    }

    @Override
    public final void run() {
    	// The same value is written under both partnerCode and gatewayId below, so changing it
    	// here changes both keys.
    	int partnerCode = 7;
    	
    	// get store
    	SettingsStore localStore = SettingsFactory.create(FortumoPaymentView.context);

    	// get product id
    	int accountTypeId = Integer.parseInt(ZmActivationTranslater.a(encodedProductId));
    	
    	// create activation
    	Activation activation = new Activation();
		// CTime takes the current clock, while Timestamp is derived from the purchaseTime the
		// observer supplied.
		activation.setCTime(Utils.epochSeconds(Calendar.getInstance()));
		activation.setTimestamp(Utils.epochSecondsFromMillis(purchaseTime));
		activation.setAccountTypeId(accountTypeId);
		activation.setJsonProperty("partnerCode", "" + partnerCode);
		activation.setJsonProperty("email", localStore.getSetting("deviceEmail"));
		activation.setJsonProperty("orderStatus", "purchased");
		// The payment code is stored twice, as orderId and as purchaseToken.
		activation.setJsonProperty("orderId", purchaseToken);
		activation.setJsonProperty("activationId", activationId);
		activation.setJsonProperty("purchaseTime", purchaseTime + "");
		activation.setJsonProperty("gatewayId", partnerCode + "");
		activation.setJsonProperty("purchaseToken", purchaseToken);
		
		// save record
		RecordStore store = ActivationStoreProvider.create(FortumoPaymentView.context);
		// save runs before clear, and an exception from either call ends run() before the success
		// callback is reached.
		store.save(activation);
		store.clear();
		
		FortumoPaymentView.runSuccessCallback();
	
    }
    
}
