/*
 * Keeps alertInfo.selectedDays in step with the day checkboxes. Each checkbox's tag string serves
 * as the key for its day.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

final class DayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddAlertInfo alertInfo;

    DayCheckListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the button's own current state rather than the isChecked argument. Whether a
        // repeated add creates a duplicate depends on the collection type of selectedDays.
        if (buttonView.isChecked()) {
            alertInfo.selectedDays.add(buttonView.getTag().toString());
        } else {
            // The contains check makes unchecking a day that was never added a no-op.
            if (alertInfo.selectedDays.contains(buttonView.getTag().toString())) {
                alertInfo.selectedDays.remove(buttonView.getTag().toString());
            }
        }
    }
}
