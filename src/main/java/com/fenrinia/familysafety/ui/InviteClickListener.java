/*
 * Click handler for the splash screen's invite option. It logs a click event and opens the invite
 * screen through a fresh InviteLauncher.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.general.InviteLauncher;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class InviteClickListener implements View.OnClickListener {
    final SplashScreen splashScreen;

    InviteClickListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.logEvent("clk", "selectSign_singInvite");
        // Every click builds a new launcher, which replaces the one held in inviteLauncher.
        splashScreen.inviteLauncher = new InviteLauncher(splashScreen.activity);
        // The launcher is stored on splashScreen before the invite screen is opened, so other
        // SplashScreen code can reach the same instance afterwards.
        splashScreen.inviteLauncher.openInviteScreen();
    }
}
