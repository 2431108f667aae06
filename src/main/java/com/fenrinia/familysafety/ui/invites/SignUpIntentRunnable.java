package com.fenrinia.familysafety.ui.invites;

import android.content.Intent;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familysafety.ui.SignUp;

/**
 * Runs when the entered invite is valid. Opens sign-up with the entered number and token, and the
 * manager's name and profile.
 */
final class SignUpIntentRunnable implements Runnable {
    SignUpIntentRunnable(InviteScreenToken screen) {
		this.screen = screen;
	}

	final InviteScreenToken screen;

	@Override
	public final void run() {
		Intent intent = new Intent(screen.context, SignUp.class);
		intent.putExtra("inviteCode", screen.getPhoneDigits());
		intent.putExtra("inviteToken", screen.getTokenText());
		intent.putExtra("destName", screen.inviteManager.getDestName());
		intent.putExtra("profile", screen.inviteManager.getProfile());
		screen.startActivity(intent);
        // The sender is stored only when present. A null leaves any earlier pendingPanicDeviceId
        // as it was.
        String senderId = screen.inviteManager.getSender();
        if (senderId != null) {
            // store the panic originator id
            SettingsFactory.create(screen.context).putSetting("pendingPanicDeviceId", senderId);
        }
		// The progress dialog closes only after sign-up has started, so it covers the whole
		// hand-off.
		screen.progressDialog.dismiss();
	}
}
