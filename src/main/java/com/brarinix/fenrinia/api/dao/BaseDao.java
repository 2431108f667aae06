package com.brarinix.fenrinia.api.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Base for table DAOs. context, dbHelper and database are static and shared by all subclasses;
 * every constructor overwrites context.
 */
class BaseDao {
    protected Uri                  contentUri = null;
    protected String               tableName = null;
    protected static Context               context    = null;
    protected static DatabaseHelper        dbHelper   = null;
    protected static SQLiteDatabase        database   = null;

    public BaseDao(final Context iContext) {
        super();
        context = iContext;
    }

    /**
     * Helper methods and conveniences methods
     */
    public synchronized DatabaseHelper getHelper() {
        // Built once, from the context that is current at the first call.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        return dbHelper;
    }

    public synchronized SQLiteDatabase getWritableDb() {
        return getHelper().getWritableDatabase();
    }

    public synchronized void openDatabase() {
        database = getWritableDb();
    }

    public synchronized void reset() {
    }

    // Quotes a value as an SQL string literal, doubling any embedded quotes
    protected static String sqlQuote(final String value) {
        // O'Brien becomes 'O''Brien'. A null value becomes the literal 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Deletes records from a table based on an optional where
     */
    public void deleteWhere(final String whereCondition) {
        delete(whereCondition, null);
    }

    /**
     * A null where deletes every row. Exceptions are caught and not rethrown, so callers cannot
     * tell whether rows were deleted.
     */
    public void delete(String where, String[] args) {
        try {
            getWritableDb().delete(tableName, where, args);
        } catch (Exception e) {
            // the failure is not reported
        }
    }

    /**
     * Deletes all records from the table
     */
    public void deleteAll() {
        deleteWhere(null);

        // The notification is sent after the delete, so observers re-query the emptied table.
        if (contentUri != null) {
            context.getContentResolver().notifyChange(contentUri, null);
        }
    }

    /**
     * Convenience method
     *
     * @return Cursor
     */
    final protected Cursor queryById(long recId) {
        return selectWhere("_id=" + recId);
    }

    /**
     * Returns all records in the table
     *
     * @return Cursor
     */
    final protected Cursor queryAll() {
        return selectWhere(null);
    }

    final protected Cursor queryWhere(final String where) {
        return selectWhere(where);
    }

    /**
     * Updates a single record based on the recordId value. If the recordId is 0 or less, then the contentValues will be inserted
     *
     * @return long
     */
    final protected long save(final ContentValues contentValues, final long recordId) {
        long id = 0;
        try {
            if (recordId <= 0) {
                id = getWritableDb().insert(tableName, null, contentValues);
            } else {
                if (getWritableDb().update(tableName, contentValues, "_id=" + recordId, null) == 1) {
                    id = recordId;
                }
            }
        } catch (Exception e) {
            // the id stays 0
        }
        return id;
    }

    private Cursor selectWhere(final String whereCondition) {
        return query(null, whereCondition, null, null, null, null);
    }

    /**
     * Only selection, sort and limit are used; the other three parameters are ignored. Returns
     * null if the query throws, otherwise a cursor already on its first row.
     */
    protected final Cursor query(String[] columns, String selection, String groupBy, String having, String sort, String limit) {
        Cursor cursor = null;
        try {
            cursor = getWritableDb().query(tableName, null, selection, null, null, null, sort, limit);
        } catch (Exception e) {
            return null;
        }
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns null if the query throws, otherwise a cursor already on its first row.
     */
    protected final Cursor rawQuery(String query) {
        Cursor cursor = null;
        try {
            cursor = getWritableDb().rawQuery(query, null);
        } catch (Exception e) {
            return null;
        }
        cursor.moveToFirst();
        return cursor;
    }

    public void notifyChange() {
        if (contentUri != null) {
            context.getContentResolver().notifyChange(contentUri, null);
        }
    }
}
