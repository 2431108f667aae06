package com.brarinix.fenrinia.api.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables the DAOs and ZmDataProvider read and write.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String databaseName = "familylocator.db";
    /**
     * Raising this number runs onUpgrade, which drops every listed table with its data.
     */
    private static final int databaseVersion = 1;

    /**
     * onUpgrade drops only these tables. A table added to onCreate must be listed here too, or its
     * CREATE fails after an upgrade.
     */
    private static final String[] tables = {"settings", "readings", "notifications", "activations", "devices", "alerts", "alertOccurrences"};

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, _key TEXT, _value TEXT)");
        db.execSQL("CREATE TABLE readings (_id INTEGER PRIMARY KEY AUTOINCREMENT, _deviceId TEXT, _status TEXT, _timestamp INTEGER,"
                + " _cTime INTEGER, _hour INTEGER, _minute INTEGER, _jsonData TEXT)");
        db.execSQL("CREATE TABLE notifications (_id INTEGER PRIMARY KEY AUTOINCREMENT, _foreignId TEXT, _status TEXT, _cTime INTEGER,"
                + " _jsonData TEXT, _timestamp INTEGER, _syncTime INTEGER)");
        db.execSQL("CREATE TABLE activations (_id INTEGER PRIMARY KEY AUTOINCREMENT, _status TEXT, _cTime INTEGER, _timestamp INTEGER,"
                + " _syncTime INTEGER, _activationId TEXT, _foreignId TEXT, _jsonData TEXT)");
        db.execSQL("CREATE TABLE devices (_id INTEGER PRIMARY KEY AUTOINCREMENT, _deviceId TEXT, _status TEXT, _syncTime INTEGER, _jsonData TEXT)");
        db.execSQL("CREATE TABLE alerts (_id INTEGER PRIMARY KEY AUTOINCREMENT, _alertId TEXT, _status TEXT, _type TEXT, _jsonData TEXT,"
                + " _syncTime INTEGER, _is_triggered INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE alertOccurrences (_id INTEGER PRIMARY KEY AUTOINCREMENT, _alertId TEXT, _deviceId TEXT, _category TEXT,"
                + " _jsonData TEXT, _timestamp INTEGER, _syncTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : tables) {
            // IF EXISTS lets the drop pass for a table that was never created.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
