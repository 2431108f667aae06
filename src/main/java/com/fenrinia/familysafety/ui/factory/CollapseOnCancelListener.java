/*
 * Collapses the arc menu when the dialog is cancelled; because Dialog.cancel also dismisses, the
 * dismiss listener fires as well.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class CollapseOnCancelListener implements DialogInterface.OnCancelListener {
	final TimelineMenuDialog dialog;

	CollapseOnCancelListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onCancel(DialogInterface dialog) {
		this.dialog.collapseMenu();
	}
}
