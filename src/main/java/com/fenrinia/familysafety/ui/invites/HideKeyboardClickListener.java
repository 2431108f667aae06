package com.fenrinia.familysafety.ui.invites;

import android.view.View;

import com.fenrinia.familysafety.general.MapHelper;

/**
 * Accept on the token screen. Hides the keyboard, then validates the entered number and token.
 */
final class HideKeyboardClickListener implements View.OnClickListener {
    HideKeyboardClickListener(InviteScreenToken screen) {
		this.screen = screen;
	}

	final InviteScreenToken screen;

	@Override
	public final void onClick(View v) {
		// Uses the clicked view's window token, so the keyboard of that window closes.
		MapHelper.hideKeyboard(screen.context, v.getWindowToken());
		screen.submitToken();
	}
}
