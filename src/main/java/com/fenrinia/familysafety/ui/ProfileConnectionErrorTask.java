/*
 * Swaps the profile loading dialog for a connection-error dialog with Retry and Cancel buttons.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

final class ProfileConnectionErrorTask implements Runnable {

	final ProfileScreen screen;
	
	ProfileConnectionErrorTask(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		// If the loading dialog is gone or not showing, no error dialog appears at all.
		if(screen.loadingDialog != null && screen.loadingDialog.isShowing()) {
			screen.loadingDialog.dismiss();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
			builder.setTitle(R.string.signin_conn_error_title);
			builder.setMessage(R.string.no_error_getting_info_for_date);
			// Both listeners receive this task; the retry listener reaches the screen through it
			// and runs ProfileReloadTask.
			builder.setPositiveButton(R.string.retry, new ProfileErrorRetryClickListener(this));
			builder.setNegativeButton(android.R.string.cancel, new ProfileErrorDismissClickListener(this));
			builder.show();
		}
	}

}
