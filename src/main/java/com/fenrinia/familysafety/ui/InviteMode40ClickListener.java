package com.fenrinia.familysafety.ui;

import android.view.View;

final class InviteMode40ClickListener implements View.OnClickListener {

	final SendInviteScreen screen;
	
	InviteMode40ClickListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		// Passes 40 unchanged; openContactPicker decides what it means.
		SendInviteScreen.openContactPicker(screen, 40);
	}

}
