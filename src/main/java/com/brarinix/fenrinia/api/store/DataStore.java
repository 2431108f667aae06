package com.brarinix.fenrinia.api.store;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.brarinix.fenrinia.api.dao.DeviceConfig;

import java.util.List;

/**
 * Interface for data storage
 */
public interface DataStore {
	/**
	 * Save value to local storage
	 * 
	 * @param dmi
	 */
	public void saveItem(DeviceConfig dmi);

	/**
	 * Save JSON data to local storage
	 * 
	 * @param dName
	 * @param md
	 */
	void saveData(String dName,
			org.json.JSONObject md);

	/**
	 * Load all items from local storage as JSON object
	 * 
	 * @return
	 */
	public org.json.JSONObject getAllAsJson();

	/**
	 * Load all items from local storage as array
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List getAll();

	/**
	 * Retrieve object from local storage
	 * 
	 * @param deviceId
	 * @return
	 */
	public DeviceConfig getItem(String deviceId);

	/**
	 * Retrieve the local device object
	 * 
	 * @return
	 */
	public DeviceConfig getDeviceItem();

	/**
	 * Remove all item images from local cache
	 */
	public void clearImages();

	/**
	 * Save image to local cache for the item provided
	 * 
	 * @param dmi
	 * @param bmp
	 */
	public void cacheImage(DeviceConfig dmi, Bitmap bmp);

	/**
	 * Return Device item from cursor
	 * 
	 * @param c
	 * @return
	 */
	public DeviceConfig fromCursor(Cursor c);

	/**
	 * Send the C2DM id of this device to the server
	 */
	public void postC2dmId();

	/**
	 * Clear all data in local store
	 */
	public void clearAll();

	/**
	 * Send the local device's profile to the server
	 */
	public void submit();
}
