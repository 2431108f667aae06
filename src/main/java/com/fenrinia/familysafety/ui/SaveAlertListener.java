package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SaveAlertListener implements DialogInterface.OnClickListener {
    final AddAlertInfo alertInfo;

    SaveAlertListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only rebuilds the days summary from the current selections.
        alertInfo.updateDaysSummary();
    }
}
