package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SelectSignInButtonListener implements View.OnClickListener {

	final SelectSign screen;
	
	SelectSignInButtonListener(SelectSign screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		
		AnalyticsTracker.logEvent(
				"clk",
				"selectSign_signInBtn");
		
		Intent intent = new Intent(screen.context, SignIn.class);
		// screen.requestCode is the code that onActivityResult receives; a negative value
		// delivers no result.
		screen.startActivityForResult(intent, screen.requestCode);
	}

}
