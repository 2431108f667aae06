/*
 * Click handler for the add-proximity-alert button. Opening the AddProximityAlert screen depends
 * on the sign-in trial state, and a purchase dialog is offered instead once the trial has expired.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class AddProximityAlertButtonListener implements View.OnClickListener {

	final ProximityAlertsScreen screen; 
	
	AddProximityAlertButtonListener(ProximityAlertsScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View v) {
		// With an expired trial only the buy dialog appears: no analytics event is logged and no
		// screen opens.
		if(SignInManager.isTrialExpired()) {
			MapHelper.showBuyDialog(screen.context, Boolean.valueOf(false));
		} else {
			AnalyticsTracker.logEvent("clk", "proximityAlert_addDevBtn");
			Intent intent = new Intent(screen.context, AddProximityAlert.class);
			screen.startActivity(intent);
		}
	}

}
