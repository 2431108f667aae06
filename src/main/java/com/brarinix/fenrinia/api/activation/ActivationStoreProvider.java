package com.brarinix.fenrinia.api.activation;

import android.content.Context;

public final class ActivationStoreProvider {
    /**
     * Each call returns a new store bound to the given context.
     */
    public static RecordStore create(Context context) {
        return new ContextRecordStore(context);
    }
}
