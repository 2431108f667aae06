package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthTextWatcher implements TextWatcher {

	final SignIn screen;
	
	PasswordLengthTextWatcher(SignIn screen) {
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
		// Six or more characters sets passwordValid. The button enables only if the email watcher
		// has also set emailValid. Example: "abcde" disables, "abcdef" may enable.
		if (s.toString().length() >= 6) {
			screen.passwordValid = true;

			if (screen.passwordValid && screen.emailValid)
				screen.signInButton.setEnabled(true);
		} else {
			screen.passwordValid = false;
			screen.signInButton.setEnabled(false);
		}
	}

}
