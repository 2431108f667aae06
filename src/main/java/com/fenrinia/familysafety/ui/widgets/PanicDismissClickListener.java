/*
 * Logs the dismiss choice on the no-contacts alert and dismisses it. PanicActivityDismissListener
 * then finishes the activity and clears the guard.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class PanicDismissClickListener implements DialogInterface.OnClickListener {
	final WidgetDialogPanic panicDialog;
	
	PanicDismissClickListener(WidgetDialogPanic panicDialog) {
		this.panicDialog = panicDialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AnalyticsTracker.logEvent("close","panicDialog_panicDismissBtn");
		dialog.dismiss();
	}
}
