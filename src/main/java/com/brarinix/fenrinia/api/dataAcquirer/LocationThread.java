package com.brarinix.fenrinia.api.dataAcquirer;

import android.os.Handler;
import android.os.Looper;

/**
 * The thread the periodic location work runs on. handler is set once the thread is running,
 * which isReady tells.
 */
final class LocationThread extends Thread {

    Handler handler = null;
    private volatile boolean ready = false;

    LocationThread(LocationEngine engine) {
        super("zmLocEng");
    }

    boolean isReady() {
        return ready;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        // Set only after handler exists. Through the volatile write, a thread that sees ready also
        // sees handler.
        ready = true;
        Looper.loop();
    }
}
