/*
 * Click handler for the create-account link of InviteInfo: it opens SignUp with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes InviteInfo, so back does not return to the invite.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.SignUp;

final class SignUpClickListener implements View.OnClickListener {
    SignUpClickListener(InviteInfo info) {
		this.info = info;
	}

	final InviteInfo info;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(info.context, SignUp.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		info.startActivity(intent);
		info.finish();
	}
}
