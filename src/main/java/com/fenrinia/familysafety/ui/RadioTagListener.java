/*
 * Records the tag of the chosen radio button as alertInfo.alertTypeValue whenever the alert-type
 * group's selection changes.
 */
package com.fenrinia.familysafety.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class RadioTagListener implements RadioGroup.OnCheckedChangeListener {
    final AddAlertInfo alertInfo;

    RadioTagListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is -1 when the group is cleared. In that case, or when no button with that id
        // is found, alertTypeValue keeps its previous value.
        if (checkedId != -1) {
            RadioButton rb;
            rb = (RadioButton) group.findViewById(checkedId);

            if (rb != null) {
                alertInfo.alertTypeValue = rb.getTag().toString();
            }
        }
    }
}
