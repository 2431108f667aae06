package com.fenrinia.familysafety.ui.setup;

import android.content.Context;

import com.fenrinia.familysafety.general.SignInManager;

/**
 * Whether the alerts setup step applies: alerts must be on for this account and device, and
 * only an admin or parent device sets alerts up.
 */
public final class SetupHelper
{
	public static boolean canSetupAlerts(Context context)
	{
		SignInManager signInManager = new SignInManager(context);
		// Both must hold. The static alerts check is read first and skips the admin check when
		// false.
		return SignInManager.isAlertsEnabled() && signInManager.isAdminUser();
	}
}
