/*
 * Sets every day checkbox in the list to one shared state, then flips that state and the
 * select-all button label, so repeated clicks alternate between checking and unchecking all days.
 * The static flag AddAlertInfo.daysSelectAll holds the action that the next click will perform.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrinia.familylocator.R;

/**
 * Checks or unchecks every day and flips the select-all button label.
 * 
 */
final class AddAlertInfoDayToggleListener extends NoOpClickListener {
    final AddAlertInfo info;
    final LinearLayout daysDaysList;
    final Button daysSelectAllButton;

    AddAlertInfoDayToggleListener(AddAlertInfo info,
            LinearLayout daysDaysList,
            Button daysSelectAllButton) {
        this.info = info;
        this.daysDaysList = daysDaysList;
        this.daysSelectAllButton = daysSelectAllButton;
    }
    
    @Override
    public final void onClick(View v) {
        // Each child row must be a RelativeLayout that contains a cbDay checkbox, or the casts
        // fail.
        final int childCount = daysDaysList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout row = (RelativeLayout) daysDaysList.getChildAt(i);
            CheckBox cb = (CheckBox) row.findViewById(R.id.cbDay);
            cb.setChecked(AddAlertInfo.daysSelectAll);
        }
        // Example: with the flag true, all boxes become checked, the flag turns false and the
        // label reads deselect_all; the next click unchecks them all and restores select_all.
        if (AddAlertInfo.daysSelectAll) {
            AddAlertInfo.daysSelectAll = false;
            daysSelectAllButton.setText(AddAlertInfo.appContext.getString(R.string.deselect_all));
        } else {
            AddAlertInfo.daysSelectAll = true;
            daysSelectAllButton.setText(AddAlertInfo.appContext.getString(R.string.select_all));
        }
    }
    
}
