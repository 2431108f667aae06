/*
 * Click handler that asks the timeline fragment to start adding a device, whichever view was
 * clicked.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class TimelineAddDeviceClickListener implements View.OnClickListener
{
	final MapTimelineFragment fragment;

	TimelineAddDeviceClickListener(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		// A click starts adding a device.
		this.fragment.addDevice();
	}
}
