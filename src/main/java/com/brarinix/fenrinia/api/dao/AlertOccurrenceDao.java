package com.brarinix.fenrinia.api.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DAO for the "alertOccurrences" table: one row per time a device set off an alert.
 */
public final class AlertOccurrenceDao extends BaseDao {

    AlertOccurrenceDao(Context context) {
        super(context);

        this.tableName = "alertOccurrences";
    }

    /**
     * Null when no row has this id.
     */
    public Trip loadById(long id) {
        Cursor cursor = queryById(id);
        Trip trip = null;
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                trip = fromCursor(cursor);
            }
            cursor.close();
        }
        return trip;
    }

    /**
     * Occurrences from the given epoch second on, newest first.
     */
    public List loadSince(int timestamp) {
        List<Trip> trips = new ArrayList<Trip>();
        // The timestamp is bound as text. The column's INTEGER affinity makes SQLite compare it as
        // a number.
        Cursor cursor = getWritableDb().query(tableName, null, "_timestamp>=?", new String[]{"" + timestamp}, null, null, "_timestamp DESC");
        // Starting before the first row, moveToNext visits every row, and none for an empty
        // result.
        while (cursor.moveToNext()) {
            trips.add(fromCursor(cursor));
        }
        cursor.close();
        return trips;
    }

    private Trip fromCursor(Cursor cursor) {
        Trip trip = new Trip();
        trip.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        trip.setAlertId(cursor.getString(cursor.getColumnIndex("_alertId")));
        trip.setDeviceId(cursor.getString(cursor.getColumnIndex("_deviceId")));
        trip.setCategory(cursor.getString(cursor.getColumnIndex("_category")));
        // Epoch seconds, the unit loadSince compares against.
        trip.setTimestamp(cursor.getInt(cursor.getColumnIndex("_timestamp")));
        trip.setSyncTime(cursor.getInt(cursor.getColumnIndex("_syncTime")));
        // A null or malformed _jsonData leaves the occurrence without data instead of failing the
        // read.
        try {
            trip.setData(new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData"))));
        } catch (Exception e) {
            // the occurrence has no data
        }
        return trip;
    }

    public long save(Trip trip) {
        ContentValues values = new ContentValues();
        values.put("_alertId", trip.getAlertId());
        values.put("_deviceId", trip.getDeviceId());
        values.put("_category", trip.getCategory());
        values.put("_timestamp", trip.getTimestamp());
        values.put("_syncTime", trip.getSyncTime());
        values.put("_jsonData", trip.getData() == null ? null : trip.getData().toString());
        // Null data was stored as SQL NULL above. An id of 0 makes BaseDao.save insert a new row.
        return save(values, trip.getId());
    }
}
