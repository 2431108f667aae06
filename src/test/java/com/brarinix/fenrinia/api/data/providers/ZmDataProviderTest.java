package com.brarinix.fenrinia.api.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;

/**
 * The app's data provider answers, through a ContentResolver, the rows the app's stores saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ZmDataProviderTest {

	@Test
	public void devicesReadingsAlertsAndNotificationsAnswerWhatTheAppStored() throws Exception {
		// Drops DAOs bound to an earlier test's database, so that each query below sees only the
		// rows this test saves.
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann"));
		Location place = new Location("gps");
		place.setLatitude(45.0);
		place.setLongitude(9.0);
		DeviceStatus reading = new DeviceStatus();
		reading.setLocation(place, null);
		// Seconds. The provider answers it as the string "1700000000" under "_timestamp".
		reading.setTime(1700000000);
		reading.setDeviceId("12");
		reading.setStatus("n");
		DaoProvider.getReadingDao(app).save(reading);
		Alert alert = new Alert();
		alert.setStatus("a");
		alert.setAlertType("alertIn");
		alert.setPoints(new JSONArray("[{\"lat\":45.0,\"lon\":9.0}]"));
		AlertManager.getInstance(app).insert(alert);
		Notification message = new Notification();
		message.setForeignId("7");
		message.setStatus("a");
		message.setPayload(new JSONObject().put("senderDeviceId", "12").put("eventType", "messenger"));
		StoreFactory.createStore(app).saveNotification(message);

		ContentResolver resolver = app.getContentResolver();
		assertEquals("12", only(resolver, DevicesContract.devicesUri, "_deviceId"));
		assertEquals("1700000000", only(resolver, ReadingsContract.readingsUri, "_timestamp"));
		assertEquals("alertIn", only(resolver, AlertsContract.alertsUri, "_type"));
		assertEquals("7", only(resolver, NotificationsContract.notificationsUri, "_foreignId"));
		// A path the provider has no table for throws IllegalArgumentException instead of
		// returning a cursor.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(
				Uri.withAppendedPath(DevicesContract.baseUri, "settings"), null, null, null, null));
	}

	/** The one row the table has, and its column. */
	private static String only(ContentResolver resolver, Uri table, String column) {
		Cursor rows = resolver.query(table, null, null, null, null);
		try {
			// Exactly one row. A save stored twice, or rows of an earlier test, fail here.
			assertEquals(1, rows.getCount());
			rows.moveToFirst();
			return rows.getString(rows.getColumnIndexOrThrow(column));
		} finally {
			// Closed even when an assertion above fails.
			rows.close();
		}
	}
}
