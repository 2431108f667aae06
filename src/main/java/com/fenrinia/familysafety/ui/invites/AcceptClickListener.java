/*
 * Click handler for the accept button of InviteInfo; each click calls acceptInvite, which shows
 * the wait dialog and starts validation.
 */
package com.fenrinia.familysafety.ui.invites;

import android.view.View;

final class AcceptClickListener implements View.OnClickListener {
    AcceptClickListener(InviteInfo info) {
		this.info = info;
	}

	final InviteInfo info;

	@Override
	public final void onClick(View v) {
		info.acceptInvite();
	}
}
