/*
 * Routes a tap on the SMS invite control to the add-device screen, logging a click event to
 * analytics before asking AddDevice to send the invite.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Package-private so only code in this package builds it, handing in the AddDevice instance that
 * will receive the invite request.
 */
final class InviteBySmsClickListener implements View.OnClickListener {
	
	final AddDevice addDevice;
	
	InviteBySmsClickListener(AddDevice addDevice) {
		this.addDevice = addDevice;
	}

    @Override
    public final void onClick(View v) 
    {
    	// Becomes the Flurry key "android-v16_clk_addDevice_sendInviteBySms_1" when the default
    	// category is in effect.
    	AnalyticsTracker.logEvent("clk", "addDevice_sendInviteBySms");
    	// Passes 1, the argument this listener pairs with the SMS analytics label.
    	this.addDevice.sendInvite(1);
    }
    
}
