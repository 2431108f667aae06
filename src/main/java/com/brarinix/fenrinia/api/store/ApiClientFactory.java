package com.brarinix.fenrinia.api.store;

import android.content.Context;

public final class ApiClientFactory {
    public static DataStore create(Context context) {
        // A new DataStoreImpl on each call; callers depend only on the DataStore type.
        return new DataStoreImpl(context);
    }
}
