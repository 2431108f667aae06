/*
 * Runs the dialog's onDismissAction when the tutorial is cancelled, but only while the dialog's
 * cancelled flag is set.
 */
package com.fenrinia.familysafety.ui.animation;

import android.content.DialogInterface;

/**
 * Registered in TutorialDialog.onCreate next to TutorialDismissListener, which checks the same
 * flag.
 */
final class TutorialCancelListener implements DialogInterface.OnCancelListener {

	final TutorialDialog dialog;
	
	TutorialCancelListener(TutorialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		
		// The flag is set by TutorialDialog.isAlreadyShown when the dialog is not suppressed, so a
		// suppressed dialog never runs the action here.
		if (this.dialog.cancelled) {
        	
        	// The action is optional; a null one is skipped.
        	if (this.dialog.onDismissAction != null) {
        		this.dialog.onDismissAction.run();
        	}
        }
	}
	
}
