/*
 * Runs the dialog's onDismissAction when the tutorial is dismissed, but only while the dialog's
 * cancelled flag is set.
 */
package com.fenrinia.familysafety.ui.animation;

import android.content.DialogInterface;

/**
 * Registered in TutorialDialog.onCreate next to TutorialCancelListener, which checks the same
 * flag.
 */
final class TutorialDismissListener implements DialogInterface.OnDismissListener {

	final TutorialDialog dialog;
	
	TutorialDismissListener(TutorialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The flag is raised by isAlreadyShown on unsuppressed checks, so the action runs only
		// after such a check.
		if (this.dialog.cancelled) {
        	
        	// The action is optional; a null one is skipped.
        	if (this.dialog.onDismissAction != null) {
        		this.dialog.onDismissAction.run();
        	}
        }
	}
	
}
