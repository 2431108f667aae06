/*
 * Button handler that sets every device checkbox in deviceLayout to the static flag
 * AddAlertInfo.devicesSelectAll, then flips that flag and relabels the button. Because the flag is
 * static, its state is shared by all AddAlertInfo instances and toggles on each press.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrinia.familylocator.R;

final class SelectAllDevicesListener extends NoOpClickListener {
    final AddAlertInfo alertInfo;
    final LinearLayout deviceLayout;
    final Button selectButton;

    SelectAllDevicesListener(AddAlertInfo alertInfo, LinearLayout deviceLayout, Button selectButton) {
        this.alertInfo = alertInfo;
        this.deviceLayout = deviceLayout;
        this.selectButton = selectButton;
    }

    @Override
    public final void onClick(View v) {
        // Each child should be a RelativeLayout holding a cbDevice checkbox. A child that fails
        // the cast, or lacks the box, throws, and the loop goes on to the next child.
        for (int i = 0, child = deviceLayout.getChildCount(); i < child; i++) {
            try {
                RelativeLayout inner = (RelativeLayout) deviceLayout.getChildAt(i);
                CheckBox cb = (CheckBox) inner.findViewById(R.id.cbDevice);
                // A box whose state changes runs its OnCheckedChangeListener if it has one, such
                // as DeviceCheckListener, which would update selectedDevices.
                cb.setChecked(AddAlertInfo.devicesSelectAll);
            } catch (Exception ex) {
                AddAlertInfo.appContext.getClass().getName();
            }
        }
        // Example: with the flag true, every box is set to checked. The flag then becomes false
        // and the button shows the deselect-all string, so the next press unchecks every box.
        if (AddAlertInfo.devicesSelectAll) {
            AddAlertInfo.devicesSelectAll = false;
            selectButton.setText(AddAlertInfo.appContext.getString(R.string.deselect_all));
        } else {
            AddAlertInfo.devicesSelectAll = true;
            selectButton.setText(AddAlertInfo.appContext.getString(R.string.select_all));
        }
    }

}
