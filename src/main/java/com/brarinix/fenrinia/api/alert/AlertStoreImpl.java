/*
 * Implements AlertStore on an AlertDao fetched from DaoProvider on each call. Each operation opens
 * the database, runs one DAO query or save, then resets the DAO. clear goes through an AlertSyncer
 * instead, and refresh asks the DAO to notify a change. lookupByAlertId and insert are thin
 * delegates onto findByAlertId and insertAndRefresh.
 */
package com.brarinix.fenrinia.api.alert;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.sync.AlertSyncer;
import com.brarinix.fenrinia.api.sync.ManagerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Find and insert methods fall back to null or -1 when the alert DAO cannot be obtained.
 */
class AlertStoreImpl implements AlertStore {

    private Context context;

    AlertStoreImpl(Context context) {
        this.context = context;
    }

    @Override
    public final Alert findByAlertId(String alertId) {
        Alert response = null;
        AlertDao dao = openDao();
        // A DAO that cannot be obtained yields null, the same result as an alert that is not
        // found.
        if (dao == null) {
            response = null;
        } else {
            dao.openDatabase();
            response = dao.findWhere(alertId);
            dao.reset();
        }
        return response;
    }

    @Override
    public final Alert lookupByAlertId(String alertId) {
        // Gives exactly the result of findByAlertId.
        return findByAlertId(alertId);
    }

    @Override
    public final Alert findById(long id) {
        Alert response = null;
        AlertDao dao = openDao();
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
    public final Cursor queryCursor(String[] whereArgs) {
        AlertDao dao = openDao();
        dao.openDatabase();
        Cursor res = dao.activeAlertsCursor(whereArgs);
        dao.reset();
        return res;
    }

    @Override
    public final List queryList(String[] whereArgs) {
        AlertDao dao = openDao();
        List res = new ArrayList();
        dao.openDatabase();
        res = dao.loadByTypes(whereArgs);
        dao.reset();
        return res;
    }

    @Override
    public final List queryActiveList(String[] whereArgs) {
        AlertDao dao = openDao();
        List res = new ArrayList();
        dao.openDatabase();
        res = dao.loadActiveByTypes(whereArgs);
        dao.reset();
        return res;
    }

    @Override
    public final Alert fromCursor(Cursor cursor) {
        AlertDao dao = openDao();
        // Converts one cursor row through the DAO without opening or resetting the database.
        return dao.fromCursor(cursor);
    }

    @Override
    public final List findAll() {
        List response = null;
        AlertDao dao = openDao();
        if (dao != null) {
            dao.openDatabase();
            List res = dao.loadAll();
            dao.reset();
            // An empty result is returned as null rather than an empty list, so callers must test
            // for null. For example, zero stored alerts gives null.
            if (res.size() != 0)
                response = res;
        }
        return response;
    }

    @Override
    public final List findAllActive() {
        List response = null;
        AlertDao dao = openDao();
        if (dao != null) {
            dao.openDatabase();
            List res = dao.loadPending();
            dao.reset();
            // Follows the same null-for-empty rule as findAll, applied to the DAO's pending
            // alerts.
            if (res.size() != 0)
                response = res;
        }
        return response;
    }

    @Override
    public final long insert(Alert alert) {
        // A plain insert never triggers refresh.
        return insertAndRefresh(alert, false);
    }

    @Override
    public final long insertAndRefresh(Alert alert, boolean doRefreshing) {
        // Stays -1 when no DAO can be obtained. Otherwise the value from the DAO's save is
        // returned.
        long res	=	-1l;
        AlertDao dao = openDao();
        if (dao != null) {
            dao.openDatabase();
            res = dao.save(alert);
            dao.reset();
            // Refresh runs only after reset, and refresh() opens and resets the database again
            // itself.
            if (doRefreshing)
                refresh();
        }
        return res;
    }

    /**
     * Any exception from DaoProvider is logged and mapped to null. The find, insert and refresh
     * paths check for that null before use.
     */
    private AlertDao openDao() {
        AlertDao dao = null;
        try {
            dao = DaoProvider.getAlertDao(context);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not get DAO from factory");
        }
        return dao;
    }

    @Override
    public final void clear() {
        try {
            AlertSyncer sync = ManagerFactory.createAlertSync(context);
            // The sync is cancelled before performSync runs. A failure in either step is logged,
            // not thrown.
            sync.cancel();
            sync.performSync();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error: " + e.getMessage());
        }
    }

    @Override
    public final void refresh() {
        // Without a DAO, no change notification is sent.
        AlertDao dao = openDao();
        if(dao!=null){
            // notifyChange is called while the database is open.
            dao.openDatabase();
            dao.notifyChange();
            dao.reset();
        }
    }
}
