/*
 * Click handler that calls SendInviteScreen.openContactPicker with the screen and 41, mirroring
 * the email-picker listener, which passes 40.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class PickPhoneContactClickListener implements View.OnClickListener {

	final SendInviteScreen screen;
	
	PickPhoneContactClickListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		// Passes 41 unchanged; openContactPicker decides what it means.
		SendInviteScreen.openContactPicker(screen, 41);
	}

}
