/*
 * Opens AddAlertInfo for the alert bound to a row when its settings icon is tapped, sending the
 * row id as "id" and the alert id as "alertSavedId".
 */
package com.fenrinia.familysafety.adapters;

import android.content.Intent;
import android.view.View;

import com.brarinix.fenrinia.api.dao.Alert;
import com.fenrinia.familysafety.ui.AddAlertInfo;

final class AlertEditClickListener implements View.OnClickListener {
    final AlertsCursorAdapter owner;
    final Alert entry;

    AlertEditClickListener(AlertsCursorAdapter owner, Alert entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public final void onClick(View v) {
        final Intent intent = new Intent(owner.context, AddAlertInfo.class);
        intent.putExtra("id", entry.getId());
        // AlertProximityClickListener sends this same value under "alertId"; here the key is
        // "alertSavedId".
        intent.putExtra("alertSavedId", entry.getAlertId());
        owner.context.startActivity(intent);
    }
}
