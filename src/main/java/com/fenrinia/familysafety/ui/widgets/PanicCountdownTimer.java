/*
 * Drives the panic countdown in WidgetDialogPanic: each tick shows the remaining whole intervals
 * and vibrates, and finishing sends the panic.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.os.CountDownTimer;

final class PanicCountdownTimer extends CountDownTimer {
	final WidgetDialogPanic panicDialog;
	
	PanicCountdownTimer(WidgetDialogPanic panicDialog, long timeoutMillis, long tickIntervalMillis) {
		super(timeoutMillis, tickIntervalMillis);
		this.panicDialog = panicDialog;
	}
	
	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division floors the value, so with 1000 ms ticks a remaining 5400 ms shows 5.
		panicDialog.counterView.setText("" + millisUntilFinished / panicDialog.tickIntervalMillis);
		panicDialog.vibrator.vibrate(100);
	}

	@Override
	public final void onFinish() {
		panicDialog.counterView.setText("0");	
		
		// The notification is saved before sync is enabled and the SMS is sent; then the guard is
		// cleared and the activity closes.
		panicDialog.sendPanicRequest();
		panicDialog.startPanicAlertThread();
		panicDialog.sendPanicMessage();
		panicDialog.countdownTimer.cancel();
		WidgetDialogPanic.panicDialogOpen = false;
		panicDialog.finish();
	}
}
