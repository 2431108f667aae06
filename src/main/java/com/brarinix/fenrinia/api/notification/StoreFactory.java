package com.brarinix.fenrinia.api.notification;

import android.content.Context;

public final class StoreFactory {
    /**
     * A new store on each call; syncs still run one at a time on the LocalStore class lock.
     */
    public static LocalStore createStore(Context c) {
        return new LocalStore(c);
    }
}
