/*
 * Confirm handler for the time dialog. It formats the picked time, stores it as the start or end
 * time text, and then refreshes that summary.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.widget.TimePicker;

final class TimePickerListener implements DialogInterface.OnClickListener {
    final AddAlertInfo alertInfo;
    final TimePicker picker;
    final String timeKind;

    TimePickerListener(AddAlertInfo alertInfo, TimePicker picker, String timeKind) {
        this.alertInfo = alertInfo;
        this.picker = picker;
        this.timeKind = timeKind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each part is zero-padded to two digits, so 7:05 becomes "07h05" and 23:40 becomes
        // "23h40".
        String hour = String.format("%02d", picker.getCurrentHour());
        String minutes = String.format("%02d", picker.getCurrentMinute());
        // Only the exact string "startTime" writes the start time. Any other kind writes
        // endTimeText.
        if (timeKind.equals("startTime")) {
            alertInfo.startTimeText = (hour + "h" + minutes);
        } else {
            alertInfo.endTimeText = (hour + "h" + minutes);
        }
        // The summary is refreshed after the text field is set, so it shows the new value.
        alertInfo.updateTimeSummary(timeKind);
    }
}
