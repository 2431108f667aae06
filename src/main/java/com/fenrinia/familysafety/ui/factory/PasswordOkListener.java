/*
 * Handles OK on the password prompt by reading the typed text and passing it to checkValidation,
 * which shows the wrong-password dialog on failure. On success, a caller-set onPasswordSuccess
 * runs in place of the default navigation by passwordScope.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;
import android.widget.EditText;

final class PasswordOkListener implements DialogInterface.OnClickListener {

	PasswordOkListener(
			final PasswordDialog paramPasswordDialog,
			final EditText paramEditText) {
		this.dialog = paramPasswordDialog;
		this.input = paramEditText;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String password = this.input.getText().toString();
		final boolean isValidPassword = this.dialog.checkValidation(password);

		if (isValidPassword) {
			if (this.dialog.onPasswordSuccess == null) {
				this.dialog.navigateAfterAccess(this.dialog.passwordScope);
			} else {
				this.dialog.onPasswordSuccess.run();
			}
		}
	}

	final PasswordDialog dialog;
	final EditText input;
}
