/*
 * Implements RecordStore over a Context. save and findByName each get an ActivationTable from
 * DaoProvider, open its database, run one insert or lookup, then reset it. clear works through an
 * ActivationSync from ManagerFactory instead. If the DAO cannot be obtained, the failure is
 * logged, save does nothing and findByName returns null.
 */
package com.brarinix.fenrinia.api.activation;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.Activation;
import com.brarinix.fenrinia.api.dao.ActivationTable;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.sync.ActivationSync;
import com.brarinix.fenrinia.api.sync.ManagerFactory;

final class ContextRecordStore implements RecordStore {

    private Context context;

    ContextRecordStore(Context context) {
        this.context = context;
    }

    @Override
    public final void clear() {
        try {
            ActivationSync sync = ManagerFactory.createActivationSync(context);
            sync.cancel();
            // Cancel runs before the urgent flag is set. Any exception from creating or driving
            // the sync is logged and swallowed, so callers get no failure signal.
            sync.setUrgent(true);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error: " + e.getMessage());
        }
    }

    @Override
    public final void save(Activation act) {
        ActivationTable openDao = openDao();
        if (openDao != null) {
            openDao.openDatabase();
            openDao.insertActivation(act);
            // Reset runs right after the single insert, so each save is a self-contained database
            // session.
            openDao.reset();
        }
    }

    private ActivationTable openDao() {
        // Stays null when DaoProvider throws, and both callers check for that before use.
        ActivationTable dao = null;
        try {
            dao = DaoProvider.getActivationTable(context);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not get DAO from factory");
        }
        return dao;
    }

    @Override
    public final Activation findByName(String name) {
        Activation res = null;
        ActivationTable dao = openDao();
        if (dao != null) {
            dao.openDatabase();
            res = dao.findWhere(name);
            dao.reset();
        }
        return res;
    }

}
