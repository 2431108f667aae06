package com.brarinix.fenrinia.api.alert;

import android.content.Context;

/**
 * The application's one alert store.
 */
public final class AlertManager extends AlertStoreImpl {
    private static AlertManager instance = null;

    private AlertManager(Context context) {
        super(context);
    }

    public static synchronized AlertManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds an activity's context.
            instance = new AlertManager(context.getApplicationContext());
        }
        return instance;
    }
}
