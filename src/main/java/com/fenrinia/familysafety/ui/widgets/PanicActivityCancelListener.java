/*
 * Closes the panic activity when the no-contacts alert is cancelled, and clears the static guard
 * so WidgetDialogPanic can open again.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

final class PanicActivityCancelListener implements DialogInterface.OnCancelListener {
	final WidgetDialogPanic panicDialog;
	
	PanicActivityCancelListener(WidgetDialogPanic panicDialog) {
		this.panicDialog = panicDialog;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		panicDialog.activity.finish();
		WidgetDialogPanic.panicDialogOpen = false;
	}
}
