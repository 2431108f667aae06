/*
 * Click handler for the accept button of InviteScreenList; on click it asks the list's adapter for
 * the selected invite and reads that invite's id.
 */
package com.fenrinia.familysafety.ui.invites;

import android.view.View;

final class AcceptSelectedInviteListener implements View.OnClickListener {
    AcceptSelectedInviteListener(InviteScreenList list) {
		this.list = list;
	}

	final InviteScreenList list;
	
	@Override
	public final void onClick(View v) {
		list.adapter.getSelected().getId();
	}
}
