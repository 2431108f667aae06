/*
 * Does the same when the no-contacts alert is dismissed, which also covers both of its buttons,
 * since each one dismisses the dialog.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

final class PanicActivityDismissListener implements DialogInterface.OnDismissListener {
	final WidgetDialogPanic panicDialog;
	
	PanicActivityDismissListener(WidgetDialogPanic panicDialog) {
		this.panicDialog = panicDialog;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		panicDialog.activity.finish();
		WidgetDialogPanic.panicDialogOpen = false;
	}
}
