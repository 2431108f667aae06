/*
 * Cancel button of the profile error dialog. It only dismisses the dialog, with no retry, and
 * leaves ProfileScreen open.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ProfileErrorDismissClickListener implements
		DialogInterface.OnClickListener {

	final ProfileConnectionErrorTask parentTask;
	
	ProfileErrorDismissClickListener(ProfileConnectionErrorTask parentTask) {
		super();
		this.parentTask = parentTask;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
