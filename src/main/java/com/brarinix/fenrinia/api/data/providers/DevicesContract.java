/*
 * Publishes the devices content URI and its column names, _ID coming from BaseColumns;
 * ZmDataProvider serves queries on this URI from its devices table.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DevicesContract implements BaseColumns {

	public static final Uri baseUri = Uri.parse("content://com.fenrinia.familylocator");	
	public static final Uri devicesUri = Uri.withAppendedPath(baseUri, "devices");
	
	/*
	 * Column names
	 */
	public static final String[] deviceColumns = new String[] {
			_ID, 
			"_deviceId", 
			"_status", 
			"_syncTime", 
			"_jsonData"			
		};
}
