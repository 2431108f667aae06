/*
 * Keeps key/value pairs in the "settings" table, one row per key: put wraps the pair in a Setting,
 * and saveSetting looks up any existing row by key, then updates it or inserts a new one. Each
 * save of a key other than settingsUpdateTime first stores the current epoch seconds under
 * settingsUpdateTime, so that key shows when a setting last changed.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;

public final class SettingDao extends BaseDao {

    SettingDao(Context context) {
        super(context);

        this.tableName = "settings";
    }

    /**
     * Returns -1 for a null setting, otherwise BaseDao.save's result. For put("unit", "c") with no
     * stored row, findWhere gives id 0, settingsUpdateTime is saved first, and its own call skips
     * the time step because of the key check, then the pair is inserted.
     */
    private long saveSetting(final Setting setting) {
        long id = -1;

        if (setting != null) {
            // Only the id is taken from the existing row; key and value are overwritten, so a
            // match is updated in place and no match (id 0) leads to an insert.
            Setting existingSetting = findWhere(setting.getKey());
            existingSetting.setKey(setting.getKey());
            existingSetting.setValue(setting.getValue());

            ContentValues values = new ContentValues();
            values.put("_key", existingSetting.getKey());
            values.put("_value", existingSetting.getValue());

            //Add settings updateTime setting
            if ( !existingSetting.getKey().equalsIgnoreCase("settingsUpdateTime") ) {
                // Integer division truncates to whole seconds; the update time is saved before
                // this setting, so it is written even if the save that follows fails.
                int timeInSeconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                Setting updateTimeSetting = new Setting();
                updateTimeSetting.setKey("settingsUpdateTime");
                updateTimeSetting.setValue("" + timeInSeconds);
                saveSetting(updateTimeSetting); // add time this setting was changed/set

            }

            id = save(values, existingSetting.getId());
        }

        return id;
    }

    /**
     * A null key or value returns -1 before any lookup or write.
     */
    public final long put(String key, String value) {
        long id = -1;

        if (key != null && value != null) {
            Setting setting = new Setting();
            setting.setKey(key);
            setting.setValue(value);

            id = saveSetting(setting);
        }

        return id;
    }

    /**
     * Matches the key by exact SQL equality on the quoted string, and never returns null: a failed
     * query or no matching row gives a Setting with id 0.
     */
    public final Setting findWhere(final String settingKey) {
        final Cursor cursor = queryWhere("_key=" + sqlQuote(settingKey));

        Setting setting = null;
        if (cursor == null) {
            setting = new Setting();
        } else {
            cursor.moveToFirst();
            setting = fromCursor(cursor);
            cursor.close();
        }

        return setting;
    }

    private static Setting fromCursor(final Cursor cursor) {
        Setting setting = new Setting();

        if (cursor != null) {
            if (cursor.getCount() != 0) {
                setting.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                setting.setKey(cursor.getString(cursor.getColumnIndex("_key")));
                setting.setValue(cursor.getString(cursor.getColumnIndex("_value")));
            }
        }

        return setting;
    }
}
