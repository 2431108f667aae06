/*
 * Click handler that asks getProfileDialog for a dialog on every click, stores it in profileDialog
 * and shows it.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class ShowProfileDialogClickListener implements View.OnClickListener {

	final ProfileScreen screen;
	
	ShowProfileDialogClickListener(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View v) {
		screen.profileDialog = screen.getProfileDialog();
		screen.profileDialog.show();
	}
}
