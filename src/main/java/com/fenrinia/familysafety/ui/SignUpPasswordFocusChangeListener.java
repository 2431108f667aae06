/*
 * Focus listener for the sign-up password field. Gaining focus clears the hint; losing focus with
 * the field empty puts the password hint back, while typed text keeps it hidden.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familylocator.R;

final class SignUpPasswordFocusChangeListener implements
		View.OnFocusChangeListener {

	final SignUp screen;
	
	SignUpPasswordFocusChangeListener(SignUp screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			screen.passwordInput.setHint("");
		} else if (screen.passwordInput.getText().length() <= 0) {
			screen.passwordInput.setHint(screen.getResources().getString(R.string.password));
		}
	}

}
