/*
 * Click handler for the web panel entry: logs a click, closes the sidebar menu and only then shows
 * the web panel dialog.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class WebPanelListener implements View.OnClickListener {
    final MenuSidebar menu;

    WebPanelListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.logEvent("clk", "slidingMenu_btnWebPanel");
        menu.closeMenu();
        menu.showWebPanelDialog();
    }
}
