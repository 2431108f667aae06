/*
 * Prepares an AddProximityAlert screen from its launching intent. An id extra loads that existing
 * alert. A missing id, or no extras at all, loads the devices and a default point for a new alert.
 * Afterwards the search field and the search button are bound.
 */
package com.fenrinia.familysafety.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.fenrinia.familylocator.R;

final class ProximityInitTask implements Runnable {
	final AddProximityAlert alert;

	ProximityInitTask(AddProximityAlert alert) {
		this.alert = alert;
	}

	@Override
	public final void run() {

		// check if we have an alert or we just want to create a new one
		AddProximityAlert.alertId = null;

		alert.extras = alert.getIntent().getExtras();

		if (alert.extras != null) {
			if (alert.extras.containsKey("id")) {
				AddProximityAlert.alertId = alert.extras.getLong("id");
				AddProximityAlert.loadAlert(alert);
			} else { // new alert
				AddProximityAlert.loadDevices(alert);
				AddProximityAlert.loadDefaultPoint(alert);
			}
		} else {
			AddProximityAlert.loadDevices(alert);
			AddProximityAlert.loadDefaultPoint(alert);
		}

		alert.searchInput = (EditText) alert
				.findViewById(R.id.etSearchLocation);
		alert.addressView = (TextView) alert.findViewById(R.id.tvSearchButtonGo);
		// The listener receives this task and reaches the activity through its alert field.
		alert.addressView.setOnClickListener(new SearchClickListener(this));
	}
}
