/*
 * Handles the proximity switch. Turning it on requires a location manager and a current location;
 * if either is missing, the switch is set back off and a settings or location dialog is shown.
 * With a location, the address is resolved, displayed and used as the alert title. Turning the
 * switch off hides the address.
 */
package com.fenrinia.familysafety.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Listener for the proximity toggle switch. Shows the address of the current
 * location when proximity is enabled.
 */
final class ProximityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AlertsSetup outer;

    ProximityToggleListener(AlertsSetup outer) {
        this.outer = outer;
    }
    
    /*
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Without a location manager, the settings dialog is shown and the address stays
            // hidden.
            if (outer.getLocationManager() == null) {
                outer.showSettingsDialog();
                outer.proximityToggle.setChecked(false);
                outer.proximityAddressView.setVisibility(View.GONE);
            } else {
                // Location is available but there is no fix yet: the user is prompted and location
                // services are enabled, so a later update can supply the address.
                if (outer.getCurrentLocation() == null) {
                    outer.proximityToggle.setChecked(false);
                    outer.showLocationServicesDialog();
                    outer.enableLocationServices();
                    outer.proximityAddressView.setVisibility(View.GONE);
                } else {
                    outer.refreshAddress();
                    AnalyticsTracker.logEvent("clk", "alertsSetup_proximityChecked");
                    final String notFound = outer.context.getString(R.string.profile_addr_notfound);
                    final String address = MapHelper.getAddress(outer.context, outer.getCurrentLocation());
                    // An empty address leaves the view hidden until a later refresh.
                    if(TextUtils.isEmpty(address)) {
                        //nothing yet!
                        outer.proximityAddressView.setVisibility(View.GONE);
                    } else {
                        // A not-found result is replaced by the screen's addressNotFound text, in
                        // both the view and the alert title.
                        if(address.equalsIgnoreCase(outer.context.getString(R.string.profile_addr_notfound))) {
                            outer.proximityAddressView.setText(outer.addressNotFound);
                            outer.alertInfo.setAlertTitle(outer.addressNotFound);
                        } else {
                            outer.proximityAddressView.setText(address);
                            outer.alertInfo.setAlertTitle(address);
                        }
                        outer.proximityAddressView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            AnalyticsTracker.logEvent("clk", "alertsSetup_proximityNotChecked");
            outer.proximityAddressView.setVisibility(View.GONE);
        }
    }
}
