/*
 * Responds to a tap on a device avatar in the side menu. It logs an analytics click event, then
 * passes the view and an AvatarProfileTask to MapHelper.shakeView.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class AvatarClickListener implements View.OnClickListener {
    final MenuSidebar menuHost;

    AvatarClickListener(MenuSidebar menu) {
        menuHost = menu;
    }
    @Override
    public final void onClick(View v) {
            //Log the click event
            AnalyticsTracker.logEvent("clk", "slidingMenu_profileAvatarBtn");
            MapHelper.shakeView(v, new AvatarProfileTask(this, v));
    }


}
