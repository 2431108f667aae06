/*
 * Click handler that opens the mode-4 time dialog with the key "startTime". That is the key
 * TimePickerListener compares against when it decides which time text to write.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familylocator.R;

final class StartTimeClickListener implements View.OnClickListener {
    final AddAlertInfo alertInfo;

    StartTimeClickListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onClick(View v) {
        AddAlertInfo.showOptionDialog(alertInfo, 4, "startTime", AddAlertInfo.appContext.getString(R.string.select_time));
    }
}
