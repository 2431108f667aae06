/*
 * Focus listener for the sign-in password field. It clears the hint while the field is focused and
 * restores the password hint on leaving, but only when the field is empty.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familylocator.R;

final class SignInPasswordFocusChangeListener implements
		View.OnFocusChangeListener {

	final SignIn screen;
	
	SignInPasswordFocusChangeListener(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			screen.passwordInputAlt.setHint("");
		} else if (screen.passwordInputAlt.getText().length() <= 0) {
			screen.passwordInputAlt.setHint(screen.getResources().getString(R.string.password));
		}
	}

}
