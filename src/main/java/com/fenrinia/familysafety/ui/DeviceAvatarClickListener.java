/*
 * Click handler for device avatars on the map slider: logs the click, reads the avatar's device,
 * then either shows that device or a not-allowed notice, depending on whether the signed-in user
 * is an admin.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

final class DeviceAvatarClickListener implements View.OnClickListener
{
	final MapSlider slider;

	DeviceAvatarClickListener(MapSlider slider)
	{
		this.slider = slider;
	}

	@Override
	public final void onClick(View view)
	{
		AnalyticsTracker.logEvent("clk", "mapSlider_devAvatar");
		// A clicked view that is not a DeviceAvatar makes this cast throw ClassCastException.
		DeviceAvatar avatar = (DeviceAvatar) view;
		DeviceConfig device = avatar.getDevice();

		// Avatars whose device has a null id are ignored without any message.
		if (device.getDeviceId() != null)
		{
			// Non-admins may only open the avatar whose id matches currentDevice,
			// case-insensitively; others are told they may not.
			if (!slider.signInManager.isAdminUser() &&
				!slider.currentDevice.getDeviceId().equalsIgnoreCase(
					device.getDeviceId())) {

				this.slider.showNotAllowed();

			} else {

				this.slider.showDevice(device);
			}
		}
	}
}
