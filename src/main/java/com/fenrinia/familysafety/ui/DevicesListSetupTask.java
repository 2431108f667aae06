/*
 * Builds the fragment's horizontal device list on the first run and, on later runs, only hands the
 * existing list the fragment's current cursor. The first build inflates the list, wires avatar and
 * empty-slot click listeners, fills it from the cursor with the admin flag from settings, selects
 * Main's chosen device and adds it to the svListDevices scroller.
 */
package com.fenrinia.familysafety.ui;

import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.familysafety.ui.gps.GpsDialogs;

final class DevicesListSetupTask implements Runnable
{
	final MapTimelineFragment fragment;

	DevicesListSetupTask(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		// A null devicesList marks the first run; the list built here is stored on the fragment,
		// so every later run takes the else branch.
		if (this.fragment.devicesList == null)
		{
			final HorizontalScrollView devicesScroller =
					(HorizontalScrollView) this.fragment.rootView.findViewById(R.id.svListDevices);

			this.fragment.devicesList = (DevicesList) this.fragment.layoutInflater.inflate(R.layout.devices_list, null);
			this.fragment.devicesList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			this.fragment.devicesList.setAvatarClickListener(this.fragment.avatarClickListener);
			this.fragment.devicesList.setEmptySlotClickListener(this.fragment.addDeviceListener);
			this.fragment.devicesList.initialize(this.fragment.context, this.fragment.cursor, this.fragment.settings.isAdminAllowed());
			// The fragment's context must be a Main activity, or this cast throws.
			this.fragment.devicesList.selectDevice(((Main) this.fragment.context).getSelectedDevice());
			devicesScroller.addView(this.fragment.devicesList);
			devicesScroller.invalidate();
			// First build only: show the GPS dialog if location is not ready, otherwise the
			// tutorial.
			if (!GpsDialogs.isLocationReady(this.fragment.context)) {
				GpsDialogs.showGpsDialog(this.fragment.context, this.fragment.mainActivity);
			} else {
				this.fragment.showTutorial();
			}
		}
		else
		{
			this.fragment.devicesList.setCursor(this.fragment.cursor);
		}
	}
}
