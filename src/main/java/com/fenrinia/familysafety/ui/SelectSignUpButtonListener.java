package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SelectSignUpButtonListener implements View.OnClickListener {

	final SelectSign screen;
	
	SelectSignUpButtonListener(SelectSign screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		
		AnalyticsTracker.logEvent(
				"clk",
				"selectSign_singUpBtn");
		
		Intent intent = new Intent(screen.context, SignUp.class);
		// Uses screen.requestCode, as sign-in does; a negative code means no result
		// comes back.
		screen.startActivityForResult(intent, screen.requestCode);
	}

}
