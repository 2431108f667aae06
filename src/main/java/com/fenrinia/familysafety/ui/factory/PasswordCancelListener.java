/*
 * Handles Cancel on the password prompt. The prompt is cancelled, and when finishOnCancel is set
 * the host context, which must then be an Activity, is finished.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.content.DialogInterface;

final class PasswordCancelListener implements DialogInterface.OnClickListener {
	PasswordCancelListener(final PasswordDialog paramPasswordDialog) {
		this.dialog = paramPasswordDialog;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		if (this.dialog.finishOnCancel) {
			((Activity) this.dialog.context).finish();
		}
	}

	final PasswordDialog dialog;
}
