/*
 * Dialog button handler that only dismisses the clicked dialog; the stored AddProximityAlert is
 * not used here.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final AddProximityAlert alert;

	CancelDialogListener(final AddProximityAlert proxAlert) {
		alert = proxAlert;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
