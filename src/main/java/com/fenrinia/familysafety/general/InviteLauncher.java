package com.fenrinia.familysafety.general;

import android.app.Activity;
import android.content.Intent;

import com.fenrinia.familysafety.ui.invites.InviteScreenToken;

/**
 * Opens the screen where an invitation code and token are typed in by hand.
 */
public final class InviteLauncher
{
	private final Activity activity;

	public InviteLauncher(Activity activity)
	{
		this.activity = activity;
	}

	public void openInviteScreen()
	{
		// Needs an Activity, because starting an activity from another kind of Context requires
		// the new-task flag.
		activity.startActivity(new Intent(activity, InviteScreenToken.class));
	}
}
