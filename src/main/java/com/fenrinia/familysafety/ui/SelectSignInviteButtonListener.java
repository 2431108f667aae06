/*
 * Invite button handler on the select-sign screen. It logs a click, builds an InviteLauncher for
 * the screen's activity and opens the invite screen.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.general.InviteLauncher;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SelectSignInviteButtonListener implements View.OnClickListener {

	final SelectSign screen;
	
	SelectSignInviteButtonListener(SelectSign screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View v) {
		
		AnalyticsTracker.logEvent(
				"clk",
				"selectSign_singInvite");
		
		// The launcher is kept in screen.inviteLauncher, and each click replaces it with a new
		// one.
		screen.inviteLauncher = new InviteLauncher(screen.activity);
		screen.inviteLauncher.openInviteScreen();
	}

}
