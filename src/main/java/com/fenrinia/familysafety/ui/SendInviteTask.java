/*
 * Finishes an invite send. It swaps the sending dialog for the sent dialog, may send the invite
 * message, saves the invited contact and reports the status sent.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.invite.InviteNotifier;

final class SendInviteTask implements Runnable {

	final SendInviteScreen screen;
	
	SendInviteTask(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		// The token and id are read first. sendingDialog and selectedContact must be non-null
		// here.
		String token = screen.inviteRequest.getSessionId();
		Integer inviteId = SendInviteScreen.getInviteCode(screen);
		
		screen.sendingDialog.dismiss();
		screen.showInviteSentDialog();
		
		// Only intentType 1 sends a message carrying the token and invite id; any other value
		// skips it but still saves the contact and reports the status.
		if(screen.intentType == 1) {
			screen.sendInviteMessage(token, inviteId);		
		}
		
		SendInviteScreen.saveInvitedContact(screen, token, inviteId);
		
		InviteNotifier notifier = new InviteNotifier(screen.context, screen.deviceSession);
		notifier.sendInviteStatus("sent", screen.selectedContact.contactId);
		
	}

}
