/*
 * Dialog button handler that opens the system location source settings screen from the alerts
 * setup screen, where the user can turn on location providers.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system location settings.
 * 
 */
final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final AlertsSetup outer;
    
    LocationSettingsClickListener(AlertsSetup outer) {
        this.outer = outer;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        outer.startActivity(callGPSSettingIntent);
    }
    
}
