package com.brarinix.fenrinia.api.reading;

import android.content.Context;

public final class ReadingRepositoryFactory {
    /**
     * The constructor is package-private, so code outside the package gets a repository only
     * through here.
     */
    public static ReadingRepository create(Context context) {
        return new ReadingRepository(context);
    }
}
