/*
 * Click handler for the settings entry: logs a click, builds an explicit SettingsScreen intent and
 * hands it to Main.openActivity rather than starting it directly. menu.context must be a Main, or
 * the cast throws.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SettingsMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    SettingsMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.logEvent("clk", "slidingMenu_settingsBtn");
        Intent _intent = new Intent(menu.context, SettingsScreen.class);
        ((Main) menu.context).openActivity(_intent);
    }

}
