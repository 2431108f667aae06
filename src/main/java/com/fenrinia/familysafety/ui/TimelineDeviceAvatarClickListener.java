/*
 * Click handler for avatars in the timeline's device list: it logs the click, makes the avatar's
 * device the fragment's currentDevice, then lets the fragment react through onDeviceSelected.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

final class TimelineDeviceAvatarClickListener implements View.OnClickListener
{
	final MapTimelineFragment fragment;

	TimelineDeviceAvatarClickListener(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		AnalyticsTracker.logEvent("clk", "timeline_devicesListAvatar");
		// The view must be a DeviceAvatar; its device becomes currentDevice before onDeviceSelected
		// runs.
		DeviceAvatar deviceAvatar = ((DeviceAvatar) view);
		this.fragment.currentDevice = deviceAvatar.getDevice();
		this.fragment.onDeviceSelected();
	}
}
