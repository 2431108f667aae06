/*
 * Opens the profile screen for the device behind a tapped avatar. run reads the device from the
 * view, compares its id with the menu's current device, and puts the id and the match result into
 * an Intent. It then starts that Intent through the Main activity.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.ProfileScreen;

final class AvatarProfileTask implements Runnable {
    final AvatarClickListener clickHandler;
    final View avatarView;

    AvatarProfileTask(AvatarClickListener listener, View view) {
        clickHandler = listener;
        avatarView = view;
    }
    @Override
    public final void run() {
        // The cast requires the tapped view to be a DeviceAvatar; AvatarClickListener is attached
        // to the inflated avatar.
        DeviceConfig device = ((DeviceAvatar)avatarView).getDevice();
        // contentEquals compares characters, so an equal id from another String object still
        // counts as this device.
        Boolean isThisDevice = clickHandler.menuHost.currentDevice.getDeviceId().contentEquals(device.getDeviceId());

        Intent intent = new Intent(clickHandler.menuHost.context, ProfileScreen.class);
        intent.putExtra("deviceId", device.getDeviceId());
        intent.putExtra("isThisDeviceInfo", isThisDevice);
        ((Main) clickHandler.menuHost.context).startScreen(intent);

    }
}
