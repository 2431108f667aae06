package com.brarinix.fenrinia.api.store;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.DeviceDao;
import com.brarinix.fenrinia.api.http.HttpRequest;
import com.brarinix.fenrinia.api.http.HttpRequestFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.sync.ManagerFactory;
import com.brarinix.fenrinia.api.sync.SyncManager;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The data store functionalities implementation class<br/>
 * <br/>
 * Allows you to write to and read from the local storage
 */
final class DataStoreImpl implements DataStore {
	/**
	 * Kept for the settings store and for every DAO and SyncManager created by this class.
	 */
	private Context context = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	DataStoreImpl(Context context) {
		this.context = context;
	}

	/**
	 * Read from local storage all returning as a list
	 * 
	 * @return
	 */
	public final List getAll() {
		// Each read opens and closes its own DAO session, and the list is handed back after the
		// close.
		DeviceDao dao = this.openDao();
		dao.openDatabase();
		List list = dao.loadAll();
		dao.reset();
		return list;
	}

	/**
	 * Load all items from local storage as JSON object
	 * 
	 * @return
	 */
	public final JSONObject getAllAsJson() {
		// Keys the result by device id. Items sharing an id collapse to the last one in list
		// order, because JSONObject.put replaces an existing key.
		List all = getAll();
		return listToJson(all);
	}

	/**
	 * Find item in local storage using its identifier
	 * 
	 * @param deviceId
	 *            The identifier of the requested item
	 * @return
	 */
	public final DeviceConfig getItem(String deviceId) {
		DeviceDao dao = this.openDao();
		dao.openDatabase();
		DeviceConfig ret = dao.findWhere(deviceId);
		dao.reset();
		return ret;
	}

	/**
	 * Find item in local storage using the registered deviceId
	 * 
	 * @return
	 */
	public final DeviceConfig getDeviceItem() {
		SettingsStore prefs = SettingsFactory.create(context);
		// The local device is whichever stored item matches the "deviceId" setting.
		return getItem(prefs.getSetting("deviceId"));
	}

	/**
	 * Wrapper to Save a DeviceConfig object to local storage
	 * 
	 * @param dmi
	 *            The object of type {@link DeviceConfig} to be saved locally
	 */
	public final void saveItem(DeviceConfig dmi) {
		if (dmi != null) {
			// A null item is ignored. Only the id and JSON data are kept; status and sync time are
			// set again on save.
			saveDataInternal(dmi.getDeviceId(), dmi.getJsonData(), false);
		}
	}

	/**
	 * Wrapper to Save JSON data
	 * 
	 * @param dName
	 *            The unique device name, it is used to identify the data in
	 *            local storage
	 * @param md
	 *            JSON data about the device represented by dName
	 */
	public final void saveData(String dName, JSONObject md) {
		saveDataInternal(dName, md, false);
	}

	/**
	 * Internal method for saving JSON data to local storage
	 * 
	 * @param dName
	 *            The unique device name, it is used to identify the data in
	 *            local storage
	 * @param md
	 *            Device metadata
	 * @param saving
	 *            Unused flag
	 */
	private void saveDataInternal(
			String dName,
			org.json.JSONObject md,
			boolean saving) {
		
		// Every save is stamped with the current time in epoch seconds and status "a", whatever
		// the caller's object held.
		int now = Utils.epochSeconds(Calendar.getInstance());
		DeviceDao dao = openDao();
		DeviceConfig dmi = new DeviceConfig();
		dmi.setDeviceId(dName);
		dmi.setJsonData(md);
		dmi.setStatus("a");
		dmi.setSyncTime(now);
		dao.openDatabase();
		dao.save(dmi);
		dao.reset();
	}

	/**
	 * Instantiates a new {@link DeviceDao} object if possible
	 * 
	 * @return
	 */
	private DeviceDao openDao() {
		// Returns null, after logging, when the factory throws.
		DeviceDao ret = null;
		try {
			ret = DaoProvider.getDeviceDao(context);
		}
		catch (Exception e) {
			Log.e(getClass().getName(), "Could not get DAO from factory");
		}

		return ret;
	}

	/**
	 * Take a list and build a JSON object
	 * 
	 * @param list
	 * @return
	 */
	private JSONObject listToJson(@SuppressWarnings("rawtypes") List list) {

		JSONObject ret = new JSONObject();

		for (int i = 0; i < list.size(); i++) {
			DeviceConfig data = (DeviceConfig) list.get(i);
			try {
				// A failing entry is logged and skipped, so one bad item does not drop the rest of
				// the result.
				ret.put(data.getDeviceId(), data.getJsonData());
			}
			catch (Exception e) {
				Log.e(getClass().getName(),
						"Error adding element to JSON Array! (" + data.getDeviceId() + ") " + e.getMessage());
			}

		}

		return ret;
	}

	/**
	 * Remove all item images from local cache
	 */
	public final void clearImages() {
		try {
			// A new SyncManager is made per call, and any failure is only logged.
			SyncManager c = ManagerFactory.createManager(context);
			c.open();
			c.clear();
		}
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * Save image to local cache for the item provided
	 * 
	 * @param dmi
	 * @param bmp
	 */
	public final void cacheImage(DeviceConfig dmi, Bitmap bmp) {
		try {
			SyncManager c = ManagerFactory.createManager(context);
			c.open();
			c.putBitmap(dmi, bmp);
		}
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * Return Device item from cursor
	 * 
	 * @param c
	 * @return
	 */
	public final DeviceConfig fromCursor(Cursor c) {
		// The DAO here only maps the cursor row. It is not opened or closed.
		DeviceDao d = openDao();
		return d.fromCursor(c);
	}

	/**
	 * Send the C2DM id of this device to the server
	 */
	public final void postC2dmId() {
		try {
			Log.d(getClass().getName(), "postC2DMId() sending c2dm... ");
			SyncManager m = ManagerFactory.createManager(context);
			// Failures are logged, not passed to the caller.
			m.sendC2dm(true);
		}
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * Clear all data in local storage
	 */
	public void clearAll() {
		DeviceDao dao = this.openDao();
		if (dao != null) {
			// Does nothing when no DAO could be obtained.
			dao.deleteAll();
			dao.reset();
		}
	}

	/**
	 * Send the local device's profile to the server; the reply is handled by
	 * {@link ProfileSubmitHandler}
	 */
	public final void submit() {
		try {
			SettingsStore prefs = SettingsFactory.create(context);
			HttpRequest request = HttpRequestFactory.create(context, prefs.getSetting("devicesURL"));
			request.setHandler(new ProfileSubmitHandler(this));
			request.addParam("cmd", "update");
			request.addParam("device", getDeviceItem().getJsonData().toString());
			request.send();
		}
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

}
