/*
 * Listener for the show-password checkbox that switches the sign-in password field between plain
 * text and masked characters.
 */
package com.fenrinia.familysafety.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityToggleListener implements
		CompoundButton.OnCheckedChangeListener {

	final SignIn screen;
	
	PasswordVisibilityToggleListener(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Reads the checkbox itself rather than the isChecked argument. A null transformation
		// shows the text as typed; a new PasswordTransformationMethod masks it.
		if (screen.showPasswordCheckBox.isChecked())
			screen.passwordInput.setTransformationMethod(null);
		else 
    		screen.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
	}

}
