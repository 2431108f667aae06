/*
 * Loads the stored device for the splash screen and picks the next screen. The choice is the
 * password target when the device config asks for a start-screen password and holds a password
 * hash, otherwise the main target.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;

final class SplashInitRunnable implements Runnable {
    final SplashScreen screen;

    SplashInitRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // create the references
        screen.preferenceStore = SettingsFactory.create(screen.context);
        // Both stores are created from the screen's context before any lookup, since the device
        // lookup needs the preference value first.
        screen.deviceStore = ApiClientFactory.create(screen.context);
        // The stored deviceId selects which device is loaded.
        screen.deviceId = screen.preferenceStore.getSetting("deviceId");
        // load this device
        screen.device = screen.deviceStore.getItem(screen.deviceId);

        // All three checks must pass. Example: a usePasswordWhere of "StartScreen" with a non-null
        // hash matches, since the comparison ignores case. A missing hash or any other location
        // sends the user to mainTarget.
        if ((screen.device.getCfgProperty("usePasswordWhere") != null)
                && (screen.device.getCfgProperty("usePasswordWhere").equalsIgnoreCase("startScreen"))
                && (screen.device.getCfgProperty("usePasswordHash") != null)) {
            SplashScreen.openNextActivity(screen, SplashScreen.passwordTarget);
        } else {
            SplashScreen.openNextActivity(screen, SplashScreen.mainTarget);
        }
    }
}
