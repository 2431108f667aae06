/*
 * Sliding-menu settings button: logs the click and starts SettingsScreen directly, without the
 * password prompt that MainSettingsOrIntentRunnable puts in front of that screen.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class MainSettingsClickListener implements View.OnClickListener {
    final Main main;

    MainSettingsClickListener(Main main) {
        this.main = main;
    }
    
    @Override
    public final void onClick(View v) {
        AnalyticsTracker.logEvent("clk", "slidingMenu_settingsBtn");
        final Intent configIntent = new Intent(main.context, SettingsScreen.class);
        main.context.startActivity(configIntent);
    }
}
