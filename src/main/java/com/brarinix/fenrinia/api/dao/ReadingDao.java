/*
 * Stores and reads device readings in the "readings" table, one row per reading holding the device
 * id, a timestamp in seconds, the hour and minute derived from it, a status, a creation time and
 * the reading's JSON data. save builds ContentValues and hands them to BaseDao's save, which
 * inserts or updates by record id. The query methods build WHERE clauses, run them through
 * BaseDao's query helpers and turn rows into DeviceStatus objects with fromCursor. getUnsent and
 * getInRange need a settings store from SettingsFactory and return an empty list when none is
 * available.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.data.providers.ReadingsContract;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the "readings" table. notifyChange and deleteAll signal changes on
 * ReadingsContract.readingsUri.
 */
public final class ReadingDao extends BaseDao {

    ReadingDao(Context context) {
        super(context);

        this.tableName = "readings";
        this.contentUri = ReadingsContract.readingsUri;
    }

    /**
     * Returns BaseDao.save's result: the new row id after an insert (SQLite's insert reports
     * failure as -1), the record id after an update that changes exactly one row, otherwise 0.
     */
    public final long save(final DeviceStatus deviceStatus) {
        /**
         * Delete other entries with same deviceId and timestamp.
         */
        if (deviceStatus.getRecordId() != 0) {
            // With a stored record id, other rows for the same device and timestamp are removed,
            // so after the update this record is the only row for that pair; new records with id 0
            // skip this step.
            String deviceId = deviceStatus.getDeviceId();
            int timestamp = deviceStatus.getTime();
            long recordId = deviceStatus.getRecordId();

            // The id != ? term keeps the record being saved: for id 7 at timestamp 1000, rows 3
            // and 9 with the same device and timestamp are deleted but row 7 is kept.
            delete("_deviceId = ? AND "
                    + "_timestamp = ? AND "
                    + "_id != ? ",
                    new String[]{deviceId, ""+timestamp, ""+recordId});
        }

        // A creation time of 0 counts as unset and is replaced with the current epoch seconds, stored
        // in _cTime.
        if(deviceStatus.getCreationTime() == 0) {
            Calendar calendar = Calendar.getInstance();
            deviceStatus.setCreationTime(Utils.epochSeconds(calendar));
        }

        // Hour and minute come from the reading's timestamp, not its creation time, read in the
        // default time zone; timestamp 3660 in a UTC zone gives 3,660,000 ms, so hour 1 and minute
        // 1.
        Date date = new Date(Utils.secondsToMillis(deviceStatus.getTime()));
        Calendar hourCal = Calendar.getInstance(Locale.getDefault());
        hourCal.setTime(date);
        int hour = hourCal.get(Calendar.HOUR_OF_DAY);
        int minutes = hourCal.get(Calendar.MINUTE);

        ContentValues values = new ContentValues();
        values.put("_hour", hour);
        values.put("_minute", minutes);
        values.put("_deviceId", deviceStatus.getDeviceId());
        values.put("_timestamp", deviceStatus.getTime());
        // getUnsent picks rows whose status is 'n'.
        values.put("_status", deviceStatus.getStatus());
        values.put("_cTime", deviceStatus.getCreationTime());
        // The JSON is stored as text; fromCursor parses it back with new JSONObject.
        values.put("_jsonData", deviceStatus.getData().toString());
        return save(values, deviceStatus.getRecordId());
    }

    /**
     * A null deviceId drops the filter, so the latest reading of any device is returned. The
     * result is null only when the query fails; with no matching row fromCursor yields a
     * DeviceStatus with unset fields.
     */
    public final DeviceStatus findLatest(String deviceId) {
        String where =  deviceId != null ? "_deviceId = " + sqlQuote(deviceId) : null;
        Cursor cursor = query(null, where, null, null, "_timestamp desc ", "1");

        DeviceStatus deviceStatus = null;
        if(cursor != null) {
            cursor.moveToFirst();
            deviceStatus = fromCursor(cursor);
            cursor.close();
        }

        return deviceStatus;
    }

    public final List <DeviceStatus> getUnsent() {
        SettingsStore settingsStore = SettingsFactory.create(context);

        List <DeviceStatus> deviceStatuses = null;
        if (settingsStore == null) {
            deviceStatuses = new ArrayList <DeviceStatus>();
        } else {
            // Rows are limited to the device id stored under the "deviceId" setting.
            String deviceId = settingsStore.getSetting("deviceId");

            String whereClause =     "_deviceId = " + sqlQuote(deviceId)
                                   + " AND "
                                   + "_status = 'n'";
            deviceStatuses = queryList(whereClause);
         }

        return deviceStatuses;
    }

    /**
     * Removes every row for this device at exactly this timestamp, with the values passed as bound
     * arguments; BaseDao.delete does not report failures.
     */
    public final void deleteByTimestamp(String deviceId, int timestamp) {
        String whereClause =    "_deviceId = ? AND "
                               +"_timestamp = ? ";

        delete(whereClause, new String[]{deviceId, "" + timestamp});
    }

    /**
     * BETWEEN includes both ends, so stampFrom 100 and stampTo 200 match timestamps 100 and 200;
     * the ascending sort with limit 1 picks the earliest. Null and empty results follow the same
     * rules as findLatest.
     */
    public final DeviceStatus getFirstInRange(String deviceId, int stampFrom, int stampTo) {

        String where = "_deviceId = " + sqlQuote(deviceId) + " "
                + " AND _timestamp between " + stampFrom + " AND " + stampTo;

        Cursor cursor = query(null, where, null, null, "_timestamp asc ", "1");

        DeviceStatus deviceStatus = null;
        if(cursor != null) {
            cursor.moveToFirst();
            deviceStatus = fromCursor(cursor);
            cursor.close();
        }

        return deviceStatus;
    }

    /**
     * Unlike getFirstInRange, no device filter is applied, so readings of every device in the
     * inclusive range are returned; the settings store is only checked for presence.
     */
    public final List <DeviceStatus> getInRange(int timestampFrom, int timestampTo) {
        SettingsStore settingsStore = SettingsFactory.create(context);

        List <DeviceStatus> deviceStatuses = null;
        if (settingsStore == null) {
            deviceStatuses = new ArrayList <DeviceStatus>();
        } else {
            String whereClause = "_timestamp between " + timestampFrom + " AND " + timestampTo;
            deviceStatuses = queryList(whereClause);
        }

        return deviceStatuses;
    }

    /**
     * No limit is set; fromCursor reads the row the cursor is on, which is the first one because
     * BaseDao.query moves there.
     */
    public final DeviceStatus getByDeviceAndTimestamp(String deviceId, int timestamp) {
        String where =  "_deviceId = " + sqlQuote(deviceId) + " "
                        + " AND _timestamp = " + timestamp;
        Cursor deviceCursor = queryWhere(where);

        // With no matching row, or a failed query, fromCursor yields a DeviceStatus with unset fields.
        DeviceStatus device = fromCursor(deviceCursor);
        if (deviceCursor != null) {
            deviceCursor.close();
        }

        return device;
    }

    /**
     * Never returns null: a failed query or zero rows give an empty list, and rows are converted
     * in cursor order before the cursor is closed.
     */
    private List <DeviceStatus> queryList(final String whereCondition) {
        final List <DeviceStatus> deviceStatuses = new ArrayList <DeviceStatus>();
        final Cursor cursor = queryWhere(whereCondition);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                // Starting from the first row here makes the loop cover every row whatever
                // position the cursor had.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    deviceStatuses.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }

        return deviceStatuses;
    }

    /**
     * Reads only the cursor's current row; a null or empty cursor gives a DeviceStatus with
     * default field values instead of null.
     */
    private DeviceStatus fromCursor(Cursor cursor) {
        DeviceStatus deviceStatus = new DeviceStatus();
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                deviceStatus.setRecordId(cursor.getLong(cursor.getColumnIndex("_id")));
                deviceStatus.setCreationTime(cursor.getInt(cursor.getColumnIndex("_cTime")));
                deviceStatus.setDeviceId(cursor.getString(cursor.getColumnIndex("_deviceId")));
                deviceStatus.setStatus(cursor.getString(cursor.getColumnIndex("_status")));
                deviceStatus.setTime(cursor.getInt(cursor.getColumnIndex("_timestamp")));

                try {
                    String data = cursor.getString(cursor.getColumnIndex("_jsonData"));
                    deviceStatus.setData(new JSONObject(data));
                } catch(JSONException e) {
                    // the data stays unset
                }
            }
        }

        return deviceStatus;
    }
}
