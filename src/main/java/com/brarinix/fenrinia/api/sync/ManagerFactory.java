package com.brarinix.fenrinia.api.sync;

import android.content.Context;

import com.brarinix.fenrinia.api.exception.DaoException;

/**
 * Builds the objects that exchange data with the server. Each call gives a new object.
 */
public final class ManagerFactory {

    /**
     * SyncManager and AlertSyncer have package-private constructors, so code outside this package
     * gets them only through these methods.
     */
    public static SyncManager createManager(Context c) throws DaoException {
        return new SyncManager(c);
    }

    public static AlertSyncer createAlertSync(Context c) throws DaoException {
        return new AlertSyncer(c);
    }

    public static AlertOccurrenceSyncer createAlertOccurrenceSync(Context c) throws DaoException {
        return new AlertOccurrenceSyncer(c);
    }

    public static ActivationSync createActivationSync(Context c) throws DaoException {
        return new ActivationSync(c);
    }
}
