package com.brarinix.fenrinia.api.service;

import android.os.Handler;

import com.brarinix.fenrinia.api.notification.Config;

/**
 * Holds the handler of the running app, which turns event codes into the tasks its screens
 * registered, and the Config that shows the messages pushed to this device. Events sent while no
 * handler is held are dropped.
 */
public final class ServiceHolder {

    /**
     * Set by the app and read from sync threads.
     */
    private static Handler service = null;
    private static Config config = null;

    /**
     * The app sets its handler here when it starts.
     */
    public static void setService(Handler handler) {
        service = handler;
    }

    /**
     * The app sets here what shows a received notification.
     */
    public static void setConfig(Config received) {
        config = received;
    }

    public static Config getConfig() {
        return config;
    }

    public static void sendEvent(int event) {
        // Read once into a local, so the null check and the send use the same handler even if it
        // is replaced meanwhile.
        Handler handler = service;
        if (handler != null) {
            handler.sendEmptyMessage(event);
        }
    }
}
