/*
 * Dialog button handler that, whichever button is pressed, asks the shared AddAlertInfo to refresh
 * its type summary.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertDialogListener implements DialogInterface.OnClickListener
{
	final AddAlertInfo info;

	AddAlertDialogListener(AddAlertInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.info.updateTypeSummary();
	}
}
