package com.brarinix.fenrinia.api.service;

import android.os.Handler;

/**
 * Holds the handler of the running app, which turns event codes into the tasks its screens
 * registered. Events sent while none is held are dropped.
 */
public final class ServiceHolder {

    private static Handler service = null;

    /**
     * The app sets its handler here when it starts.
     */
    public static void setService(Handler handler) {
        service = handler;
    }

    public static void sendEvent(int event) {
        Handler handler = service;
        if (handler != null) {
            handler.sendEmptyMessage(event);
        }
    }
}
