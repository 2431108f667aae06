/*
 * Contract for reading, writing and refreshing Alert records, by row id, alert id, type filters or
 * a Cursor, and for clearing them through a sync.
 */
package com.brarinix.fenrinia.api.alert;

import android.database.Cursor;

import com.brarinix.fenrinia.api.dao.Alert;

import java.util.List;

public interface AlertStore {

    void clear();

    Alert findById(long id);

    Alert findByAlertId(String alertId);

    List findAll();

    List findAllActive();

    Alert lookupByAlertId(String alertId);

    Cursor queryCursor(String[] whereArgs);

    List queryList(String[] whereArgs);

    List queryActiveList(String[] whereArgs);

    Alert fromCursor(Cursor cursor);

    long insert(Alert alert);

    /**
     * The flag chooses whether refresh() runs after the insert.
     */
    long insertAndRefresh(Alert alert, boolean doRefreshing);

    void refresh();
}
