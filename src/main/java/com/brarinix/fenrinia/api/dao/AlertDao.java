package com.brarinix.fenrinia.api.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.data.providers.AlertsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * DAO for the "alerts" table. The alert id is the server's ("0" before the first sync), a sync
 * time of 0 marks an alert to be sent, and triggered is 1 while the alert is set off.
 */
public final class AlertDao extends BaseDao {

    AlertDao(Context context) {
        super(context);

        this.tableName = "alerts";
        this.contentUri = AlertsContract.alertsUri;
    }

    /**
     * Null when no alert has this server id.
     */
    public Alert findWhere(String alertId) {
        Cursor cursor = queryWhere("_alertId=" + sqlQuote(alertId));
        Alert alert = null;
        if (cursor != null) {
            // An empty cursor gives null rather than a blank Alert.
            if (cursor.getCount() != 0) {
                alert = fromCursor(cursor);
            }
            cursor.close();
        }
        return alert;
    }

    public Alert loadById(long id) {
        Cursor cursor = queryById(id);
        Alert alert = null;
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                alert = fromCursor(cursor);
            }
            cursor.close();
        }
        return alert;
    }

    private String typeSelection(String[] types) {
        // One placeholder per type, e.g. three types give "_type IN (?,?,?)", and the types
        // themselves are bound as the arguments.
        return "_type IN (" + TextUtils.join(",", Collections.nCopies(types.length, "?")) + ")";
    }

    private Cursor queryTypes(String[] types, boolean activeOnly) {
        // Status 'd' marks a deleted alert, which activeOnly leaves out.
        String selection = typeSelection(types) + (activeOnly ? " AND _status<>'d'" : "");
        Cursor cursor = getWritableDb().query(tableName, null, selection, types, null, null, null);
        // readAll and callers of activeAlertsCursor read from the current row on, so the cursor
        // must start on the first row.
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Alerts of the given types that are not deleted.
     */
    public Cursor activeAlertsCursor(String[] types) {
        return queryTypes(types, true);
    }

    public List loadByTypes(String[] types) {
        return readAll(queryTypes(types, false));
    }

    public List loadActiveByTypes(String[] types) {
        return readAll(queryTypes(types, true));
    }

    public List loadAll() {
        return readAll(queryAll());
    }

    /**
     * New, edited and deleted alerts, and any other changed since its last sync (such as one
     * turned off, i), which the server has not seen yet.
     */
    public List loadPending() {
        // A sync time of 0 catches alerts changed in ways other than their status.
        return readAll(queryWhere("_status IN ('n','e','d') OR _syncTime=0"));
    }

    private List readAll(Cursor cursor) {
        List<Alert> alerts = new ArrayList<Alert>();
        if (cursor != null) {
            // An empty cursor adds no alerts.
            while (cursor.getCount() != 0 && !cursor.isAfterLast()) {
                alerts.add(fromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return alerts;
    }

    public Alert fromCursor(Cursor cursor) {
        Alert alert = new Alert();
        alert.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        alert.setAlertId(cursor.getString(cursor.getColumnIndex("_alertId")));
        alert.setStatus(cursor.getString(cursor.getColumnIndex("_status")));
        alert.setAlertType(cursor.getString(cursor.getColumnIndex("_type")));
        alert.setSyncTime(cursor.getInt(cursor.getColumnIndex("_syncTime")));
        alert.setTriggered(cursor.getInt(cursor.getColumnIndex("_is_triggered")));
        // A null or malformed _jsonData leaves the alert without data instead of failing the read.
        try {
            alert.setData(new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData"))));
        } catch (Exception e) {
            // the alert has no data
        }
        return alert;
    }

    public long save(Alert alert) {
        ContentValues values = new ContentValues();
        values.put("_alertId", alert.getAlertId());
        values.put("_status", alert.getStatus());
        values.put("_type", alert.getAlertType());
        values.put("_syncTime", alert.getSyncTime());
        values.put("_is_triggered", alert.getTriggered());
        // Null data is stored as SQL NULL, which fromCursor reads back as no data.
        values.put("_jsonData", alert.getData() == null ? null : alert.getData().toString());
        // An id of 0 makes BaseDao.save insert a new row.
        return save(values, alert.getId());
    }
}
