/*
 * Shows a proximity alert on the shared map. After clearing the map, it draws the geofence as a
 * flag marker with a red circle, then adds a marker where the event happened and moves the camera
 * there. The entry's MapBounds carries both points: south-west is the geofence centre and
 * north-east is the event spot, while getSpeed() supplies the radius. In read-only mode it only
 * shows the buy dialog.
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
import com.fenrinia.familysafety.adapters.items.MapBounds;
import com.fenrinia.familysafety.adapters.items.ReadingItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class ProximityClickListener implements View.OnClickListener {
	final TimelineMenuDialog dialog;

	ProximityClickListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (dialog.readOnly) {
			MapHelper.showBuyDialog(dialog.context, false);
		} else {
			AnalyticsTracker.logEvent("clk", "timeline_timelineRowProximityAlertDetail");
			MapBounds geofence = dialog.timelineItem.getEvent();
			LatLng geofLocation = geofence.getSouthWest();
			LatLng eventLocation = geofence.getNorthEast();
			DeviceConfig device = dialog.timelineItem.device;
			Float radiusEntered = dialog.timelineItem.getSpeed();
			int eventTime = dialog.timelineItem.getEventTime();
			ReadingItem eventReading = dialog.timelineItem.getReading();

			// Clearing first removes markers and circles from any earlier alert, so only this
			// alert is on the map.
			dialog.map.clear();

			// A missing geofence point, a missing radius or a negative radius skips the flag and
			// circle but still draws the event marker; a radius of 0 passes the check.
			if (geofLocation != null && radiusEntered != null && radiusEntered >= 0) {
				Bitmap startMarker = BitmapFactory.decodeResource(dialog.context.getResources(),
						R.drawable.flag);

				// The flag is scaled to a square 65 dp on each side, converted by
				// MapHelper.dpToPx, without bitmap filtering.
				startMarker = Bitmap.createScaledBitmap(
						startMarker,
						MapHelper.dpToPx(65, dialog.context),
						MapHelper.dpToPx(65, dialog.context),
						false);
				BitmapDescriptor bitmapIcon = BitmapDescriptorFactory.fromBitmap(startMarker);
				// Anchor (0.03, 1.0) pins the bottom edge of the image, 3% in from its left side,
				// to the geofence point.
				dialog.map.addMarker(new MarkerOptions()
						.position(geofLocation)
						.icon(bitmapIcon)
						.anchor(0.03f, 1.0f));

				// CircleOptions takes the radius in metres; the stroke width of 4 is in screen
				// pixels.
				CircleOptions circle = new CircleOptions()
						.center(geofLocation)
						.radius(radiusEntered)
						.strokeWidth(4.0f)
						.strokeColor(dialog.context.getResources().getColor(R.color.red_alert_stroke))
						.fillColor(dialog.context.getResources().getColor(R.color.red_alert_fill));
				dialog.map.addCircle(circle);
			}


			Bitmap destinationMarkerLoc;

			// With a reading, the marker is built from it; otherwise the marker shows the device
			// with the event time formatted as 24-hour HH:mm in the default locale, such as 07:45.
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

			// moveCamera centres on the event at once, and animateCamera then zooms to level 15
			// over 1000 ms, so the zoom ends on the event point; eventLocation must not be null
			// here.
			CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(eventLocation.latitude, eventLocation.longitude));
			dialog.map.moveCamera(cu);
			dialog.map.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
		}
	}
}
