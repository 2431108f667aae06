/*
 * Answers content queries for four SQLite tables (alerts, notifications, devices and readings)
 * opened through DatabaseHelper. A static UriMatcher turns the shared authority plus one path
 * segment into a code. query uses that code to choose the table, and getType uses the same code to
 * look up a directory MIME type.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.brarinix.fenrinia.api.dao.DatabaseHelper;

public class ZmDataProvider extends ContentProvider {

	/**
	 * Set in onCreate; query asks it for a readable database on every call.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * All allowed operations
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Codes returned by uriMatcher.match, used as keys both by the switch in query and by
	 * mimeTypes.
	 */
	private static final int ALERTS = 1;
	private static final int NOTIFICATIONS = 2;
	private static final int DEVICES = 3;
	private static final int READINGS = 4;

	/**
	 * MIME types returned by getType()
	 */
	private static final String basePath = "vnd.android.cursor.dir/vnd.";
	private static final String authority = "com.fenrinia.familylocator";

	/**
	 * Example: ALERTS maps to basePath + authority + ".alerts".
	 */
	private static final SparseArray<String> mimeTypes;

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(super.getContext());

		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// A URI that matches no registered path has no entry here, so the result is null.
		return mimeTypes.get(uriMatcher.match(uri));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Determine the requested service and distribute
		// the request through the UriMatcher
		Cursor cursor = null;

		// Get the database in "read" mode
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		// Pick the table from the requested URI
		switch(uriMatcher.match(uri))
		{
		case UriMatcher.NO_MATCH:
			throw new IllegalArgumentException("Query -- Invalid URI:" + uri);
		case ALERTS:
			cursor = db.query("alerts", projection, selection, selectionArgs, null, null, sortOrder);
			// Ties the cursor to the request URI, so a change notified on that URI marks the
			// cursor's data as changed for its observers.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case DEVICES:
			cursor = db.query("devices", projection, selection, selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case NOTIFICATIONS:
			cursor = db.query("notifications", projection, selection, selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case READINGS:
			cursor = db.query("readings", projection, selection, selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		}

		// The caller owns the cursor and must close it.
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	static {
		// Service uri matcher
		uriMatcher = new UriMatcher(0);
		// Each path is matched exactly, so a URI with an extra segment, such as alerts/5, gives
		// NO_MATCH.
		uriMatcher.addURI(authority, "alerts", ALERTS);
		uriMatcher.addURI(authority, "notifications", NOTIFICATIONS);
		uriMatcher.addURI(authority, "devices", DEVICES);
		uriMatcher.addURI(authority, "readings", READINGS);

		// MIME types
		mimeTypes = new SparseArray<String>();
		mimeTypes.put(ALERTS, basePath + authority + ".alerts");
		mimeTypes.put(NOTIFICATIONS, basePath + authority + ".notifications");
		mimeTypes.put(DEVICES, basePath + authority + ".devices");
		mimeTypes.put(READINGS, basePath + authority + ".readings");
	}	
}
