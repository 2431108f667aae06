/*
 * Collapses the arc menu whenever the dialog is dismissed, including after a cancel, so
 * collapseMenu may be posted twice for one close.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class CollapseOnDismissListener implements DialogInterface.OnDismissListener {
	final TimelineMenuDialog dialog;

	CollapseOnDismissListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onDismiss(DialogInterface dialog) {
		this.dialog.collapseMenu();
	}
}
