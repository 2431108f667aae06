package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.account.PasswordValidator;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class PasswordButtonClickListener implements View.OnClickListener
{
	final PasswordScreen screen;

	PasswordButtonClickListener(PasswordScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view)
	{
		// Logged before validation, so failed attempts are counted too.
		AnalyticsTracker.logEvent("clk", "password_accessButton");

		// Typed text is checked against the stored account password; success goes to grantAccess,
		// failure to denyAccess.
		if (PasswordValidator.isPasswordValid(
				this.screen.passwordField.getText().toString(),
				this.screen))
		{
			this.screen.grantAccess();

		} else {

			this.screen.denyAccess();
		}
	}
}
