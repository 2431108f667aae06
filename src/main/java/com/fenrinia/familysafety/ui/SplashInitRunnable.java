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
        screen.tracker = ApiClientFactory.create(screen.context);
        // The stored deviceId selects which client is created.
        screen.pendingText = screen.preferenceStore.getSetting("deviceId");
        // create API client
        screen.apiClient = screen.tracker.getItem(screen.pendingText);

        // The password screen is chosen only if usePasswordWhere is startScreen, ignoring case,
        // and a hash exists; a missing setting leads to the main target.
        if ((screen.apiClient.getCfgProperty("usePasswordWhere") != null)
                && (screen.apiClient.getCfgProperty("usePasswordWhere").equalsIgnoreCase("startScreen"))
                && (screen.apiClient.getCfgProperty("usePasswordHash") != null)) {
            SplashScreen.goTo(screen, SplashScreen.passwordTarget);
        } else {
            SplashScreen.goTo(screen, SplashScreen.mainTarget);
        }
    }
}
