/*
 * Routes a tap on the email invite control to the add-device screen, logging a click event to
 * analytics before asking AddDevice to send the invite.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Package-private so only code in this package builds it, handing in the AddDevice instance that
 * will receive the invite request.
 */
final class InviteByEmailClickListener implements View.OnClickListener {
	
	final AddDevice addDevice;
	
	InviteByEmailClickListener(AddDevice addDevice) {
		this.addDevice = addDevice;
	}

    @Override
    public final void onClick(View v) 
    {
    	// Becomes the Flurry key "android-v16_clk_addDevice_sendInviteByEmail_1" when the default
    	// category is in effect.
    	AnalyticsTracker.logEvent("clk", "addDevice_sendInviteByEmail");
    	// Passes 0, the argument this listener pairs with the email analytics label.
    	this.addDevice.sendInvite(0);
    }
    
}
