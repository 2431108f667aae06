/*
 * Click handler that opens the add-alert option dialog in mode 2, titled with the select-devices
 * string and with no time key.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familylocator.R;

final class DeviceClickListener implements View.OnClickListener {
    final AddAlertInfo alertInfo;

    DeviceClickListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onClick(View v) {
        AddAlertInfo.showOptionDialog(alertInfo, 2, null, AddAlertInfo.appContext.getString(R.string.select_devices));
    }
}
