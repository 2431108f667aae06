package com.brarinix.fenrinia.api.settings;

import android.content.Context;

public final class SettingsFactory {
    /**
     * A new store on each call; the constructor is package-private.
     */
    public static SettingsStore create(Context context) {
        return new SettingsStore(context);
    }
}
