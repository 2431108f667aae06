/*
 * Dialog button listener that calls cancel rather than dismiss, so the dialog closes and any
 * OnCancelListener registered on it also fires.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class CancelDialogClickListener implements
		DialogInterface.OnClickListener {

	final PasswordScreen screen;
	
	CancelDialogClickListener(PasswordScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
