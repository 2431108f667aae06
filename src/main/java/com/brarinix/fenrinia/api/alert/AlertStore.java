package com.brarinix.fenrinia.api.alert;

import android.database.Cursor;

import com.brarinix.fenrinia.api.dao.Alert;

import java.util.List;

/**
 * Persistence for Alert records, with lookups, cursor queries and inserts.
 */
public interface AlertStore {

    void clear();

    Alert findById(long id);

    Alert findByName(String key);

    List findAll();

    List findAllActive();

    Alert lookupByName(String key);

    Cursor queryCursor(String[] whereArgs);

    List queryList(String[] whereArgs);

    List queryListByColumns(String[] whereArgs);

    Alert fromCursor(Cursor cursor);

    long insert(Alert alert);

    long insertAndRefresh(Alert alert, boolean doRefreshing);

    void refresh();
}
