/*
 * New-account button of the invalid-invite alert: it closes the alert and opens SignUp with
 * FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing SignUp in the task.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrinia.familysafety.ui.SignUp;

final class NewAccountClickListener implements DialogInterface.OnClickListener {
    NewAccountClickListener(InviteInvalidRunnable parent) {
		this.parent = parent;
	}

	final InviteInvalidRunnable parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent(parent.info.context, SignUp.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parent.info.startActivity(intent);
	}
}
