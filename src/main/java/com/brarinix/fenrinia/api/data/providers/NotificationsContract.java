/*
 * Publishes the notifications content URI and its column names, _ID coming from BaseColumns;
 * ZmDataProvider serves queries on this URI from its notifications table.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public final class NotificationsContract implements BaseColumns {

	public static final Uri baseUri = Uri.parse("content://com.fenrinia.familylocator");	
	public static final Uri notificationsUri = Uri.withAppendedPath(baseUri, "notifications");
	
	/*
	 * Column names
	 */
	public static final String[] notificationColumns = new String[] {
			_ID, 
			"_foreignId", 
			"_status", 
			"_cTime", 
			"_jsonData", 
			"_timestamp", 
			"_syncTime"
		};
}
