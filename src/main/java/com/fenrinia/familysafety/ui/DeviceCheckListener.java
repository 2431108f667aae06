/*
 * Keeps alertInfo.selectedDevices in step with the device checkboxes. Each checkbox's tag string
 * serves as the key for its device.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

final class DeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddAlertInfo alertInfo;

    DeviceCheckListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the button's own current state rather than the isChecked argument. Whether a
        // repeated add creates a duplicate depends on the collection type of selectedDevices.
        if (buttonView.isChecked()) {
            alertInfo.selectedDevices.add(buttonView.getTag().toString());
        } else {
            // The contains check makes unchecking a device that was never added a no-op.
            if (alertInfo.selectedDevices.contains(buttonView.getTag().toString())) {
                alertInfo.selectedDevices.remove(buttonView.getTag().toString());
            }
        }
    }
}
