/*
 * Click handler for the panic button on the password screen. It records a click event with the
 * analytics tracker, then starts WidgetDialogPanic, building the intent from the screen and
 * launching it through the screen's context.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.widgets.WidgetDialogPanic;

final class PanicButtonClickListener implements android.view.View.OnClickListener {

	final PasswordScreen screen;
	
	PanicButtonClickListener(PasswordScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		
		AnalyticsTracker.logEvent("clk", "password_panicBtn");
		
		Intent intent = new Intent(screen, WidgetDialogPanic.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		screen.context.startActivity(intent);
	}
}
