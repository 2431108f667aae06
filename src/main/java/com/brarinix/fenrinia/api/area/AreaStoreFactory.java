package com.brarinix.fenrinia.api.area;

import android.content.Context;

public final class AreaStoreFactory {
    public static AreaStore getStore(Context context) {
        return new AreaStoreImpl(context);
    }
}
