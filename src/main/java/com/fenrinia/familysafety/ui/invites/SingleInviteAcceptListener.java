package com.fenrinia.familysafety.ui.invites;

import android.view.View;

/**
 * Accept button of the single-invite screen. It runs the screen's static no-op.
 */
final class SingleInviteAcceptListener implements View.OnClickListener {
    SingleInviteAcceptListener(InviteScreenSingle screen) {
		this.screen = screen;
	}

	final InviteScreenSingle screen;

	@Override
	public final void onClick(View v) {
		// Calls a static method. The held screen reference is not used here.
		InviteScreenSingle.doNothing();
	}
}
