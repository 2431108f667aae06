package com.fenrinia.familysafety.ui.invites;

import android.view.View;

/**
 * New-account button of the single-invite screen. Opens sign-up.
 */
final class SingleInviteNewAccountListener implements View.OnClickListener {
    SingleInviteNewAccountListener(InviteScreenSingle screen) {
		this.screen = screen;
	}

	final InviteScreenSingle screen;

	@Override
	public final void onClick(View v) {
		// All sign-up work stays in InviteScreenSingle.openSignUp. This only forwards the click.
		screen.openSignUp();
	}
}
