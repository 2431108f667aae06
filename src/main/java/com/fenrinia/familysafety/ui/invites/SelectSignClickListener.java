package com.fenrinia.familysafety.ui.invites;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.SelectSign;

/**
 * Cancel on the token screen. Goes back to the sign-in / sign-up choice.
 */
final class SelectSignClickListener implements View.OnClickListener {
    SelectSignClickListener(InviteScreenToken screen) {
		this.screen = screen;
	}

	final InviteScreenToken screen;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(screen.context, SelectSign.class);
		// CLEAR_TOP drops activities above an existing SelectSign. finish then closes this screen
		// either way.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		screen.startActivity(intent);
		screen.finish();
	}
}
