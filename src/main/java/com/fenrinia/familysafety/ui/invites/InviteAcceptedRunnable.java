/*
 * Success callback that InviteInfo gives to the invite manager: it opens SignUp carrying the
 * invite code, token, recipient name and profile, records the sender id, and closes the validation
 * dialog.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.Intent;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familysafety.ui.SignUp;

final class InviteAcceptedRunnable implements Runnable {
    InviteAcceptedRunnable(InviteInfo info) {
		this.info = info;
	}

	final InviteInfo info;

	@Override
	public final void run() {
		Intent intent = new Intent(info.context, SignUp.class);
		intent.putExtra("inviteCode", info.inviteCode);
		intent.putExtra("inviteToken", info.inviteToken);
		intent.putExtra("destName", info.inviteManager.getDestName());
		intent.putExtra("profile", info.inviteManager.getProfile());
		info.startActivity(intent);
		
        String senderId = info.inviteManager.getSender();
        // A null sender leaves the pendingPanicDeviceId setting untouched.
        if (senderId != null) {
            // store the panic originator id
            SettingsFactory.create(info.context).putSetting("pendingPanicDeviceId", senderId);
        }
    
		// progressDialog is created in acceptInvite, so this runnable relies on acceptInvite
		// having run before the manager reports success.
		info.progressDialog.dismiss();
	}
}
