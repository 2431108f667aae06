/*
 * Publishes the alerts content URI and the column names of its rows, with _ID taken from
 * BaseColumns; ZmDataProvider answers queries on this URI from its alerts table.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AlertsContract implements BaseColumns {

	public static final Uri baseUri = Uri.parse("content://com.fenrinia.familylocator");	
	public static final Uri alertsUri = Uri.withAppendedPath(baseUri, "alerts");

	/*
	 * Column names
	 */
	public static final String[] alertColumns = new String[] {
		_ID, 
		"_alertId", 
		"_status", 
		"_type", 
		"_jsonData", 
		"_syncTime", 
		"_is_triggered"
	};
}
