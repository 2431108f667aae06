/*
 * Dialog button handler that reads the typed title from the bound TextView and passes it to
 * AddProximityAlert.saveAlert, doing nothing when the text is empty.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

final class AddressEntryListener implements DialogInterface.OnClickListener {
    final AddProximityAlert alert;
    final TextView input;

    AddressEntryListener(AddProximityAlert alert, TextView input) {
        this.alert = alert;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String addressTitle = input.getText().toString();

        if (!TextUtils.isEmpty(addressTitle)) {
            alert.saveAlert(addressTitle);
        }
    }
}
