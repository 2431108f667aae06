/*
 * Click handler that passes the screen and the fixed value 40 to
 * SendInviteScreen.openContactPicker; the phone-picker listener differs only by passing 41.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class PickEmailContactClickListener implements View.OnClickListener {

	final SendInviteScreen screen;
	
	PickEmailContactClickListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		// Passes 40 unchanged; openContactPicker decides what it means.
		SendInviteScreen.openContactPicker(screen, 40);
	}

}
