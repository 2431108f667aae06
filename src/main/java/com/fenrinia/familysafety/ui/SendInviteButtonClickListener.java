/*
 * Click handler that ignores the clicked view and only forwards its SendInviteScreen to the static
 * SendInviteScreen.submitInvite.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class SendInviteButtonClickListener implements View.OnClickListener {

	final SendInviteScreen screen;
	
	SendInviteButtonClickListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		SendInviteScreen.submitInvite(screen);
	}

}
