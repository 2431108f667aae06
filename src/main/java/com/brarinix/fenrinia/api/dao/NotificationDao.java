/*
 * Stores Notification records in the "notifications" table through BaseDao's query and save
 * helpers. Each QueuedItem field maps to a column, and the payload maps to its JSON text in
 * _jsonData. readNotification is the single mapper from a cursor row back to an object, and it is
 * shared by the lookup and list methods. Rows are selected by one-letter _status values.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.data.providers.NotificationsContract;
import com.brarinix.fenrinia.api.util.Utils;

public final class NotificationDao extends BaseDao {
	NotificationDao(final Context context) {
		super(context);
		super.getHelper();
		// The inherited tableName set here is also used directly by isStored.
		tableName = "notifications";
		contentUri = NotificationsContract.notificationsUri;
	}

	/**
	 * A null cursor or an empty result both give a blank Notification with rowId 0, never null.
	 */
	public final Notification findNotification(final long id) {
		Notification notification;
		Cursor c = super.queryById(id);
		if (c == null) {
			notification = new Notification();
		} else {
			notification = readNotification(c);
			c.close();
		}
		return notification;
	}

	public final long save(final Notification notification) {
		// The id is escaped and quoted by sqlEscapeString; a null foreign id becomes the text
		// "null".
		String constraints = "_foreignId=" + DatabaseUtils.sqlEscapeString(String.valueOf(notification.getForeignId()));
		Cursor cursor = super.query(null, constraints, null, null, "_timestamp desc", null);
		Notification existingNotification;
		if (cursor == null) {
			existingNotification = new Notification();
		} else {
			// On an empty cursor, readNotification sees a count of 0 and returns a blank
			// Notification with rowId 0, so no existing row id is reused.
			cursor.moveToFirst();
			existingNotification = readNotification(cursor);
			cursor.close();
		}
		// Reusing the newest matching row's id hands super.save that row rather than 0 for a
		// foreign id already stored.
		if (existingNotification.getRowId() > 0)
			notification.setRowId(existingNotification.getRowId());
		// Missing times (0 or less) are filled with the current epoch seconds; set values are
		// kept.
		if (notification.getCreationTime() <= 0)
			notification.setCreationTime(Utils.epochSeconds(Calendar.getInstance()));
		if (notification.getTimestamp() <= 0)
			notification.setTimestamp(Utils.epochSeconds(Calendar.getInstance()));
		ContentValues values = new ContentValues();
		values.put("_foreignId", notification.getForeignId());
		values.put("_status", notification.getStatus());
		values.put("_timestamp", Integer.valueOf(notification.getTimestamp()));
		values.put("_syncTime", Integer.valueOf(notification.getSyncTime()));
		values.put("_cTime", Integer.valueOf(notification.getCreationTime()));
		// The payload must be non-null here, since its toString is what gets stored.
		values.put("_jsonData", notification.getPayload().toString());
		return super.save(values, notification.getRowId());
	}

	/**
	 * Whether a row of this foreign id is stored, whatever its status (also 'd', deleted).
	 */
	public final boolean isStored(final String foreignId) {
		// The id is bound as a "?" argument rather than concatenated into the selection.
		return DatabaseUtils.queryNumEntries(getWritableDb(), tableName, "_foreignId = ?", new String[] {foreignId}) > 0;
	}

	public final int getLatestCreationTime() {
		int creationTime = 0;
		String constraints = "_status = 'a'";
		// Takes the single newest 'a' row by _timestamp but returns its _cTime, so this is the
		// creation time of the latest-updated row, or 0 when none exists.
		Cursor cursor = super.query(null, constraints, null, null, "_timestamp desc ", "1");
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null)
				cursor.close();
			creationTime = 0;
		} else {
			cursor.moveToFirst();
			creationTime = cursor.getInt(cursor.getColumnIndex("_cTime"));
			cursor.close();
		}
		return creationTime;
	}


	public final List getNewNotifications() {
		Cursor cursor;
		String constraints = "_status = 'n'";
		cursor = super.query(null, constraints, null, null, null, null);
		return readAll(cursor);
	}

	/**
	 * Every non-null cursor is closed here, so callers must not reuse it. A null or empty cursor
	 * gives an empty list.
	 */
	private List readAll(final Cursor cursor) {
		List<Notification> notifications = new ArrayList<Notification>();
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Notification notification = readNotification(cursor);
					notifications.add(notification);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
		return notifications;
	}

	/**
	 * Reads the row at the cursor's current position without moving it. A _jsonData value that
	 * does not parse leaves the payload null while the other fields are still filled.
	 */
	private Notification readNotification(final Cursor c) {
		Notification notification = new Notification();
		if (c.getCount() != 0) {
			notification.setRowId(c.getLong(c.getColumnIndex("_id")));
			notification.setSyncTime(c.getInt(c.getColumnIndex("_syncTime")));
			notification.setCreationTime(c.getInt(c.getColumnIndex("_cTime")));
			notification.setTimestamp(c.getInt(c.getColumnIndex("_timestamp")));
			notification.setStatus(c.getString(c.getColumnIndex("_status")));
			notification.setForeignId(c.getString(c.getColumnIndex("_foreignId")));
			try {
				String jSonString = c.getString(c.getColumnIndex("_jsonData"));
				JSONObject jSon = new JSONObject(jSonString);
				notification.setPayload(jSon);
			} catch (JSONException e) {
				// the payload stays null
			}
		}
		return notification;
	}
}
