/*
 * Shows a timeline entry's location on the shared map. It clears the map, adds a marker built from
 * the entry's reading or, without a reading, from the device and event time, and then centres and
 * zooms the camera on that marker. Item types 3 and 8 wire it to their first menu item, which
 * carries no tag because this listener reads dialog.timelineItem directly. In read-only mode it
 * only shows the buy dialog.
 */
package com.fenrinia.familysafety.ui.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.ReadingItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class SpeedClickListener implements View.OnClickListener {
	final TimelineMenuDialog dialog;

	SpeedClickListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (dialog.readOnly) {
			MapHelper.showBuyDialog(dialog.context, false);
		} else {
			AnalyticsTracker.logEvent("clk", "timeline_timelineRowSpeedAlertDetail");
			// getLocation() is both the marker position and the camera target, so it must not be
			// null.
			LatLng eventLocation = dialog.timelineItem.getLocation();
			LatLng geofLocation = null;
			DeviceConfig device = dialog.timelineItem.device;
			Float radiusEntered = null;
			int eventTime = dialog.timelineItem.getEventTime();
			ReadingItem eventReading = dialog.timelineItem.getReading();

			// Clearing removes whatever an earlier alert drew, such as a geofence circle from the
			// proximity listener.
			dialog.map.clear();

			if (geofLocation != null && radiusEntered != null && radiusEntered >= 0) {
				Bitmap startMarker = BitmapFactory.decodeResource(dialog.context.getResources(),
						R.drawable.flag);

				startMarker = Bitmap.createScaledBitmap(
						startMarker,
						MapHelper.dpToPx(65, dialog.context),
						MapHelper.dpToPx(65, dialog.context),
						false);
				BitmapDescriptor bitmapIcon = BitmapDescriptorFactory.fromBitmap(startMarker);
				dialog.map.addMarker(new MarkerOptions()
						.position(geofLocation)
						.icon(bitmapIcon)
						.anchor(0.03f, 1.0f));

				CircleOptions circle = new CircleOptions()
						.center(geofLocation)
						.radius(radiusEntered)
						.strokeWidth(4.0f)
						.strokeColor(dialog.context.getResources().getColor(R.color.red_alert_stroke))
						.fillColor(dialog.context.getResources().getColor(R.color.red_alert_fill));
				dialog.map.addCircle(circle);
			}

			Bitmap destinationMarkerLoc;

			// Without a reading, the label is the event time in 24-hour HH:mm form in the default
			// locale, for example 18:30.
			if (eventReading != null) {
				destinationMarkerLoc = MapHelper.createLocationMarker(dialog.context, eventReading);
			} else {
				SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
				destinationMarkerLoc = MapHelper.createNamedMarker(dialog.context, device, dateFormatter.format(MapHelper.secondsToDate(eventTime)));
			}

			BitmapDescriptor bitmapIcon = BitmapDescriptorFactory.fromBitmap(destinationMarkerLoc);
			dialog.map.addMarker(new MarkerOptions()
					.icon(bitmapIcon)
					.position(eventLocation));

			// The camera first jumps to the event point, and only then does the one-second zoom to
			// level 15 run, so the zoom ends centred on the marker.
			CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(eventLocation.latitude, eventLocation.longitude));
			dialog.map.moveCamera(cu);
			dialog.map.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
		}

	}
}
