/*
 * Aborts the countdown from the Cancel button. Cancelling the timer first keeps onFinish from
 * sending the panic; then the guard is reset and the activity closed.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.view.View;

final class PanicCancelClickListener implements View.OnClickListener {
	final WidgetDialogPanic panicDialog;
	
	PanicCancelClickListener(WidgetDialogPanic panicDialog) {
		this.panicDialog = panicDialog;
	}
	
	@Override
	public final void onClick(View v) {
		panicDialog.countdownTimer.cancel();
		WidgetDialogPanic.panicDialogOpen = false;
		panicDialog.finish();
	}
}
