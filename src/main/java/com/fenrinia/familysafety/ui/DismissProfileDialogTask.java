/*
 * Runnable that does work only if the profile loading dialog exists and is showing: it dismisses
 * that dialog, then finishes ProfileScreen.
 */
package com.fenrinia.familysafety.ui;

final class DismissProfileDialogTask implements Runnable {

	final ProfileScreen screen;
	
	DismissProfileDialogTask(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		if(screen.loadingDialog != null && screen.loadingDialog.isShowing()) {
			screen.loadingDialog.dismiss();
			screen.finish();
		}
	}

}
