/*
 * Handles cancelling the countdown dialog, by the back key or a touch outside it, the same way as
 * the Cancel button: the timer stops, the guard is reset and the activity closes.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

final class PanicDialogCancelListener implements DialogInterface.OnCancelListener {
	final WidgetDialogPanic panicDialog;
	
	PanicDialogCancelListener(WidgetDialogPanic panicDialog) {
		this.panicDialog = panicDialog;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		panicDialog.countdownTimer.cancel();
		WidgetDialogPanic.panicDialogOpen = false;
		panicDialog.finish();
	}
}
