/*
 * Opens AddProximityAlert for the alert bound to a row when the row layout is tapped, sending the
 * row id under "id" and the alert id under "alertId".
 */
package com.fenrinia.familysafety.adapters;

import android.content.Intent;
import android.view.View;

import com.brarinix.fenrinia.api.dao.Alert;
import com.fenrinia.familysafety.ui.AddProximityAlert;

final class AlertProximityClickListener implements View.OnClickListener {
    /**
     * owner supplies the context, and entry is the alert read from the cursor when the row was
     * bound.
     */
    final AlertsCursorAdapter owner;
    final Alert entry;

    AlertProximityClickListener(AlertsCursorAdapter owner, Alert entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public final void onClick(View v) {
        final Intent intent = new Intent(owner.context, AddProximityAlert.class);
        intent.putExtra("id", entry.getId());
        intent.putExtra("alertId", entry.getAlertId());
        owner.context.startActivity(intent);
    }
}
