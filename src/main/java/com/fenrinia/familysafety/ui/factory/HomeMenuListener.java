/*
 * Click handler for the home entry that logs a click and opens a fresh MapTimelineFragment on each
 * tap.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class HomeMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    HomeMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        // The guard tests the static Main.instance, yet the fragment opens through menu.context,
        // which must itself be a Main for the cast to succeed.
        if (Main.instance != null) {
            AnalyticsTracker.logEvent("clk", "slidingMenu_homeBtn");
            MapTimelineFragment fragment = new MapTimelineFragment();
            ((Main) menu.context).openFragment(fragment);
        }
    }

}
