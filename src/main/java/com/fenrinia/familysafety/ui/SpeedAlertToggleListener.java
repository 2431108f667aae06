/*
 * Logs an analytics click event whenever the speed alert switch changes, with separate labels for
 * checked and unchecked; it changes no setting itself.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SpeedAlertToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final AlertsSetup setup;

    SpeedAlertToggleListener(AlertsSetup alertsSetup) {
        this.setup = alertsSetup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        if (isChecked) {
            AnalyticsTracker.logEvent("clk",
                    "alertsSetup_speedChecked");
        } else {
            AnalyticsTracker.logEvent("clk",
                    "alertsSetup_speedNotChecked");
        }
    }
}
