/*
 * Handles a tap on a row of the address search results by closing the results dialog if it is
 * showing, then placing the map marker at the row's DistrictItem.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.DistrictItem;

/**
 * 
 * Address selection click Listener Class for the search dialog
 */
final class DistrictSelectListener implements AdapterView.OnItemClickListener {
	final AddProximityAlert alert;

	DistrictSelectListener(final AddProximityAlert proxAlert) {
		alert = proxAlert;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int pos, final long id) {
		if (alert.resultsDialog != null && alert.resultsDialog.isShowing()) {
			alert.resultsDialog.dismiss();
		}

		// The row must carry its DistrictItem under the TAG_ONLINE_ID tag on tvDistrictAndCity;
		// the item's latitude, longitude and name set the marker.
		DistrictItem selectedDistrict = (DistrictItem) ((TextView) view
				.findViewById(R.id.tvDistrictAndCity)).getTag(R.id.TAG_ONLINE_ID);
		alert.showAddressMarker(Double.valueOf(selectedDistrict.latitude),
				Double.valueOf(selectedDistrict.longitude), selectedDistrict.name);
	}
}
