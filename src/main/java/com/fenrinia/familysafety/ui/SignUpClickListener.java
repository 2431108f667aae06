/*
 * Splash-screen click handler that logs a sign-up click event and starts SignUp for a result under
 * request code 100. SignInClickListener uses the same code, so results from both screens arrive
 * under 100.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SignUpClickListener implements View.OnClickListener {
    final SplashScreen splashScreen;

    SignUpClickListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.logEvent("clk", "selectSign_singUpBtn");
        final Intent intent = new Intent(splashScreen.context, SignUp.class);
        splashScreen.startActivityForResult(intent, 100);
    }
}
