/*
 * Turns on sync for the panic notification store on a fresh thread. The thread gets its own Looper
 * first, and prepare runs only once because each call makes a new thread.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.os.Looper;

final class PanicAlertRunnable implements Runnable {
	
	final WidgetDialogPanic panicDialog;
	
	PanicAlertRunnable(WidgetDialogPanic panicDialog) {
		this.panicDialog = panicDialog;
	}
	
	@Override
	public final void run() {

		Looper.prepare();
		panicDialog.panicSender.setSyncEnabled(true);
	}
}
