/*
 * Click handler that opens the add-alert option dialog in mode 1, titled with the
 * select-alert-type string. Unlike the mode-4 time pickers, it passes null as the third argument.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familylocator.R;

final class AlertTypeClickListener implements View.OnClickListener {
    final AddAlertInfo alertInfo;

    AlertTypeClickListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onClick(View v) {
        AddAlertInfo.showOptionDialog(alertInfo, 1, null, AddAlertInfo.appContext.getString(R.string.select_alert_type));
    }
}
