/*
 * Handles OK on the wrong-password dialog by cancelling it and building a fresh password prompt
 * for another try.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class WrongPasswordOkListener
implements DialogInterface.OnClickListener {

	WrongPasswordOkListener(
			final PasswordDialog paramPasswordDialog) {
		this.dialog = paramPasswordDialog;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		this.dialog.showPasswordInput();
	}

	final PasswordDialog dialog;
}
