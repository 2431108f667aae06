/*
 * Click handler that opens the add-alert option dialog in mode 3, titled with the select-days
 * string and with no time key.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familylocator.R;

final class DaysClickListener implements View.OnClickListener {
    final AddAlertInfo alertInfo;

    DaysClickListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onClick(View v) {
        AddAlertInfo.showOptionDialog(alertInfo, 3, null, AddAlertInfo.appContext.getString(R.string.select_days));
    }
}
