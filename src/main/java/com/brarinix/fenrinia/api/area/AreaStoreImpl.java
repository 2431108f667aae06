/*
 * Implements AreaStore by storing Trip records through an AlertOccurrenceDao from DaoProvider.
 * Each read or save opens the database, runs one DAO call and resets the DAO. If the DAO cannot be
 * obtained, the failure is logged and reads return null while save does nothing. clear cancels an
 * AlertOccurrenceSyncer and then runs its sync.
 */
package com.brarinix.fenrinia.api.area;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.AlertOccurrenceDao;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.Trip;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.sync.AlertOccurrenceSyncer;
import com.brarinix.fenrinia.api.sync.ManagerFactory;

import java.util.List;

final class AreaStoreImpl implements AreaStore {

    private Context context;

    AreaStoreImpl(Context context) {
        this.context = context;

    }

    @Override
    public final Trip findById(long id) {
        Trip response = null;
        AlertOccurrenceDao dao = this.openDao();
        // A missing DAO gives null, the same result as an id that is not found.
        if (dao == null) {
            response = null;
        } else {
            dao.openDatabase();
            response = dao.loadById(id);
            dao.reset();
        }
        return response;
    }

    @Override
    public final List findAllSince(int timestamp) {
        List response = null;
        AlertOccurrenceDao dao = this.openDao();
        if (dao != null) {
            dao.openDatabase();
            List res = dao.loadSince(timestamp);
            dao.reset();
            // An empty result becomes null, as does a missing DAO. For example, no trips since the
            // timestamp gives null, not an empty list.
            if (res.size() != 0) {
                response = res;
            }
        }
        return response;
    }

    @Override
    public final void save(Trip trip) {
        AlertOccurrenceDao dao = this.openDao();
        if (dao != null) {
            dao.openDatabase();
            dao.save(trip);
            dao.reset();
        }
    }

    /**
     * Any exception from the provider is logged and turned into null, which every caller here
     * checks.
     */
    private AlertOccurrenceDao openDao() {
        AlertOccurrenceDao dao = null;
        try {
            dao = DaoProvider.getAlertOccurrenceDao(context);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not get DAO from factory");
        }
        return dao;
    }

    @Override
    public final void clear() {
        try {
            AlertOccurrenceSyncer sync = ManagerFactory.createAlertOccurrenceSync(context);
            sync.cancel();
            sync.performSync();
        } catch (DaoException e) {
            Log.e(this.getClass().getName(), "Error: " + e.getMessage());
        }
    }
}
