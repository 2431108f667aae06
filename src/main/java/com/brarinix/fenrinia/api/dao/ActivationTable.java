/*
 * Saves Activation records to the activations table through BaseDao and reads them back.
 * insertActivation maps each field to an underscore-prefixed column. getUnsentActivations and
 * findWhere query rows, and cursorToList and cursorToActivation turn them into Activation objects.
 * Status "n" is the value inserts give a record with no status, and it is the only status the
 * unsent query selects.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationTable extends BaseDao {

	ActivationTable(Context context) {
		super(context);
		tableName = "activations";
	}

	public final long insertActivation(Activation activation) {

		// The default is written onto the caller's object, so the caller sees status "n" after the
		// call.
		if (activation.getStatus() == null) {
			activation.setStatus("n");
		}

		ContentValues values = new ContentValues();
		values.put("_status", activation.getStatus());
		values.put("_cTime", activation.getCTime());
		values.put("_timestamp", activation.getTimestamp());
		values.put("_syncTime", activation.getSyncTime());
		values.put("_activationId", activation.getActivationId());
		values.put("_foreignId", activation.getForeignId());

		if (activation.getJsonData() != null) {
			values.put("_jsonData", activation.getJsonData().toString());
		} else {
			// A null JSON object is stored as "{}", so reading the row back parses an empty
			// object.
			values.put("_jsonData", "{}");
		}

		return super.save(values, activation.getId());
	}

	public final List getUnsentActivations() {
		// build sql query
		StringBuilder wClause = new StringBuilder();
		// make sure the status is not sent
		wClause.append("_status = 'n'");

		Cursor cursor = super.query(null, wClause.toString(), null, null, null, null);
		return cursorToList(cursor);
	}

	private List cursorToList(Cursor cursor) {

		List events = new ArrayList();

		if (cursor != null) {

			// An empty cursor is closed at once and an empty list is returned, never null.
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Activation event = cursorToActivation(cursor);
					events.add(event);
					cursor.moveToNext();
				}

				cursor.close();
			}
		}

		return events;
	}

	private Activation cursorToActivation(Cursor cursor) {

		Activation activation = new Activation();

		if (cursor.getCount() != 0) {

			activation.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			activation.setStatus(cursor.getString(cursor.getColumnIndex("_status")));
			activation.setCTime(cursor.getInt(cursor.getColumnIndex("_cTime")));
			activation.setTimestamp(cursor.getInt(cursor.getColumnIndex("_timestamp")));
			activation.setSyncTime(cursor.getInt(cursor.getColumnIndex("_syncTime")));
			activation.setActivationId(cursor.getString(cursor.getColumnIndex("_activationId")));
			activation.setForeignId(cursor.getString(cursor.getColumnIndex("_foreignId")));
			try {
				String jsonStr = cursor.getString(cursor.getColumnIndex("_jsonData"));
				// Malformed JSON text leaves the activation with null JSON data rather than
				// failing the whole read.
				JSONObject jsonData = new JSONObject(jsonStr);
				activation.setJsonData(jsonData);

			} catch (JSONException e) {
				// the activation keeps no json data
			}
		}

		return activation;
	}

	public final Activation findWhere(String foreignId) {
		Activation activation = null;
		if (foreignId == null) {
			return null;
		} else {

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM activations");
			// sqlEscapeString quotes and escapes the value, so it enters the SQL as one string
			// literal.
			sql.append(" WHERE _foreignId = ").append(DatabaseUtils.sqlEscapeString(foreignId));
			// Rows are sorted newest cTime first and only the first row is read, so the most
			// recent match wins.
			sql.append(" ORDER BY _cTime DESC");

			Cursor cursor = rawQuery(sql.toString());
			// Only a null foreignId gives null. With no matching row or a null cursor, an empty
			// Activation comes back with id 0 and null fields.
			activation = new Activation();

			if (cursor != null) {

				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					cursor.moveToFirst();
					activation = cursorToActivation(cursor);
					cursor.close();
				}
			}
		}

		return activation;
	}

}
