/*
 * Confirm handler for the days dialog. selectedDays already changes as each box is toggled, so
 * this handler only asks alertInfo to refresh its days summary.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DaysDialogOkListener implements DialogInterface.OnClickListener {
    final AddAlertInfo alertInfo;

    DaysDialogOkListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        alertInfo.updateDaysSummary();
    }
}
