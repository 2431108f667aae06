/*
 * Click handler for the new-account button of InviteScreenList; each click runs the list's
 * openSignUp.
 */
package com.fenrinia.familysafety.ui.invites;

import android.view.View;

final class OpenSignUpClickListener implements View.OnClickListener {
    OpenSignUpClickListener(InviteScreenList list) {
		this.list = list;
	}

	final InviteScreenList list;

	@Override
	public final void onClick(View v) {
		list.openSignUp();
	}
}
