package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.brarinix.fenrinia.api.util.Utils;

final class EmailValidationTextWatcher implements TextWatcher {

	final SignIn screen;
	
	EmailValidationTextWatcher(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {

	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Mirrors the password watcher. A valid email sets emailValid, and the button enables
		// only when passwordValid is also true. Any invalid edit disables it.
		if (Utils.isValidEmail(s.toString())) {
			screen.emailValid = true;

			if (screen.passwordValid && screen.emailValid)
				screen.signInButton.setEnabled(true);
		} else {
			screen.emailValid = false;
			screen.signInButton.setEnabled(false);
		}
	}

}
