/*
 * Click handler that opens ForgotPassword. FLAG_ACTIVITY_NO_HISTORY keeps that screen off the back
 * stack, so it is gone once the user leaves it.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

final class OpenForgotPasswordClickListener implements View.OnClickListener {

	final SignIn screen;
	
	OpenForgotPasswordClickListener(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(screen.context, ForgotPassword.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        screen.startActivity(intent);
	}

}
