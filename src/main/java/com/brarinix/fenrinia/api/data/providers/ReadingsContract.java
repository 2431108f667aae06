/*
 * Publishes the readings content URI and its column names, _ID coming from BaseColumns;
 * ZmDataProvider serves queries on this URI from its readings table.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ReadingsContract implements BaseColumns {

	public static final Uri baseUri = Uri.parse("content://com.fenrinia.familylocator");	
	public static final Uri readingsUri = Uri.withAppendedPath(baseUri, "readings");
	
	/*
	 * Column names
	 */
	public static final String[] readingColumns = new String[] {
			_ID, 
			"_deviceId", 
			"_status", 
			"_timestamp", 
			"_cTime", 
			"_jsonData"			
		};
}
