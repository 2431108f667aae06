/*
 * Dialog button listener that only dismisses its dialog, leaving SendInviteScreen open and its
 * result unchanged.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SendInviteDismissClickListener implements
		DialogInterface.OnClickListener {

	final SendInviteScreen screen;
	
	SendInviteDismissClickListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
