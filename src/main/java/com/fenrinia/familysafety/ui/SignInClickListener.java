/*
 * Splash-screen click handler that logs a sign-in click event and starts SignIn for a result under
 * request code 100. SignUpClickListener uses the same code, so results from both screens arrive
 * under 100.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SignInClickListener implements View.OnClickListener {
    final SplashScreen splashScreen;

    SignInClickListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.logEvent("clk", "selectSign_signInBtn");
        final Intent intent = new Intent(splashScreen.context, SignIn.class);
        splashScreen.startActivityForResult(intent, 100);
    }
}
