package com.brarinix.fenrinia.api.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.data.providers.DevicesContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DAO for the "devices" table, one row per device id.
 */
public final class DeviceDao extends BaseDao {

    DeviceDao(Context context) {
        super(context);

        this.tableName = "devices";
        this.contentUri = DevicesContract.devicesUri;
    }

    public List loadAll() {
        List<DeviceConfig> devices = new ArrayList<DeviceConfig>();
        Cursor cursor = queryAll();
        if (cursor != null) {
            // Reads from the cursor's current row on to the end.
            while (!cursor.isAfterLast()) {
                devices.add(fromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return devices;
    }

    /**
     * With no matching row the DeviceConfig is blank (id 0), never null.
     */
    public DeviceConfig findWhere(String deviceId) {
        Cursor cursor = queryWhere("_deviceId=" + sqlQuote(deviceId));
        DeviceConfig device = new DeviceConfig();
        if (cursor != null) {
            device = fromCursor(cursor);
            cursor.close();
        }
        return device;
    }

    /**
     * Reads the row the cursor is on; an empty cursor gives a blank DeviceConfig.
     */
    public DeviceConfig fromCursor(Cursor cursor) {
        DeviceConfig device = new DeviceConfig();
        // An empty cursor leaves every field at its default, with id 0.
        if (cursor.getCount() != 0) {
            device.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            device.setDeviceId(cursor.getString(cursor.getColumnIndex("_deviceId")));
            device.setStatus(cursor.getString(cursor.getColumnIndex("_status")));
            device.setSyncTime(cursor.getInt(cursor.getColumnIndex("_syncTime")));
            try {
                device.setJsonData(new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData"))));
            } catch (Exception e) {
                // the data stays empty
            }
        }
        return device;
    }

    /**
     * Upserts by device id: a device already stored keeps its row.
     */
    public long save(DeviceConfig device) {
        // Looking up by device id first keeps one row per device: a device with id 0 whose device
        // id is already stored updates that row.
        DeviceConfig existing = findWhere(device.getDeviceId());
        // Only a stored row has an id above 0.
        if (existing.getId() > 0) {
            device.setId(existing.getId());
        }
        ContentValues values = new ContentValues();
        values.put("_deviceId", device.getDeviceId());
        values.put("_status", device.getStatus());
        values.put("_syncTime", device.getSyncTime());
        // A null JSON object is written as the text "null", which fromCursor reads back as empty
        // data.
        values.put("_jsonData", String.valueOf(device.getJsonData()));
        long id = save(values, device.getId());
        // notifyChange runs after every save, insert or update alike.
        notifyChange();
        return id;
    }
}
