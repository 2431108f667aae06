package com.fenrinia.familysafety.ui;

import android.view.View;

final class InviteMode41ClickListener implements View.OnClickListener {

	final SendInviteScreen screen;
	
	InviteMode41ClickListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		// Passes 41 unchanged; openContactPicker decides what it means.
		SendInviteScreen.openContactPicker(screen, 41);
	}

}
