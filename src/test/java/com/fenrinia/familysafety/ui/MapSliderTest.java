package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.area.AreaStoreFactory;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.Trip;
import com.brarinix.fenrinia.api.notification.Config;
import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.brarinix.fenrinia.api.service.ManagementLocationListener;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.TestServer;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

@RunWith(RobolectricTestRunner.class)
public class MapSliderTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void alertNotificationOpensItsDayWithTheOccurrenceDrawn() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann"));
		// Two fixes of this phone between 10:00 and 11:00 today, and an occurrence at 10:20.
		ManagementLocationListener fixes = new ManagementLocationListener(app);
		fixes.onLocationChanged(fix(45.0, 9.0, at(10, 5)));
		fixes.onLocationChanged(fix(45.1, 9.1, at(10, 40)));
		Trip occurrence = new Trip();
		occurrence.setDeviceId("12");
		// Occurrence timestamps are int seconds, so 10:20 in milliseconds is divided by 1000.
		occurrence.setTimestamp((int) (at(10, 20) / 1000));
		occurrence.setData(new JSONObject().put("startReading",
				new JSONObject().put("lat", 45.05).put("lon", 9.05).put("timestamp", (int) (at(10, 20) / 1000))));
		AreaStoreFactory.getStore(app).save(occurrence);

		// Id 1 counts on the occurrence above being the first one saved after the DAOs were
		// dropped.
		Robolectric.buildActivity(Main.class, new Intent(app, Main.class).putExtra("localOccurrenceId", 1L)).setup();

		// Each attempt runs 50 ms of looper time and sleeps 10 ms, up to 300 times.
		for (int attempt = 0; attempt < 300 && !drawn(new LatLng(45.05, 9.05)); attempt++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		MapSlider slider = (MapSlider) Main.currentFragment;
		assertEquals(true, drawn(new LatLng(45.05, 9.05)));
		// Slot 10, shifted by the adapter's padding, is the 10:00 hour; its tag lists the fixes at
		// 10:05 and 10:40.
		assertEquals(2, ((List) slider.adapter.getView(10 + slider.adapter.padding, null, slider.parentView).getTag(R.id.TAG_ONLINE_ID)).size());
	}

	@Test
	public void pastDayReachesItsLastHourWithoutTodaysPlace() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann"));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		ManagementLocationListener fixes = new ManagementLocationListener(app);
		fixes.onLocationChanged(fix(44.0, 8.0, at(yesterday, 22, 10)));
		fixes.onLocationChanged(fix(44.5, 8.5, at(yesterday, 23, 10)));
		// This fix is today's, so it must not show on yesterday's slider.
		fixes.onLocationChanged(fix(45.0, 9.0, System.currentTimeMillis()));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MapSlider slider = main.getMapSlider();
		main.replaceFragment(slider);
		shadowOf(Looper.getMainLooper()).idle();

		// Calendar.MONTH is zero-based, the same as the month a date picker passes.
		slider.onDateSet(null, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		// The 23:00 slot fills last, so waiting on it waits for the whole past day.
		for (int attempt = 0; attempt < 300 && slider.adapter.slots.get(23).isEmpty(); attempt++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		// Runs any pending main-looper work before scrolling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Scrolling by the whole width of the content reaches its end, the 23:00 slot.
		slider.parentView.scrollTo(((ViewGroup) slider.parentView.getChildAt(0)).getWidth(), 0);
		assertEquals(true, drawn(new LatLng(44.5, 8.5)));
		assertEquals(false, drawn(new LatLng(45.0, 9.0)));
		// One slot back: 22:00 replaces 23:00.
		slider.parentView.scrollBy(-app.getResources().getDimensionPixelSize(R.dimen.map_slider_slot), 0);
		assertEquals(true, drawn(new LatLng(44.0, 8.0)));
		assertEquals(false, drawn(new LatLng(44.5, 8.5)));
	}

	@Test
	public void circleAreaCrossedReachesTheNotificationThatOpensItOnce() throws Exception {
		Application app = TestServer.signedUpPhone();
		// a message came while the app was in the background
		ZmApplication.onBackground();
		Config messages = ServiceHolder.getConfig();
		messages.label = "device-messenger";
		messages.reset();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message notification has id 1; alert notifications use id 2, as notificationAfter
		// reads.
		PendingIntent message = shadowOf(notifications).getNotification(1).contentIntent;
		Alert home = SpeedAlertScreen.createAlert(app, "getCloseAway", "Home");
		home.setPoints(new JSONArray().put(new JSONObject().put("lat", 45.1).put("lon", 9.1)));
		// Home's point is about 11 m from the fix at 45.1001, 9.1, since 0.0001 degree of latitude
		// is about 11 m.
		home.setDistanceThreshold(500);
		AlertManager.getInstance(app).insert(home);
		// two areas that report only coming close
		for (String[] area : new String[][] {{"School", "45.0"}, {"Gym", "45.2"}}) {
			Alert near = SpeedAlertScreen.createAlert(app, "getClose", area[0]);
			near.setPoints(new JSONArray().put(new JSONObject().put("lat", Double.parseDouble(area[1])).put("lon", 9.0)));
			near.setDistanceThreshold(500);
			AlertManager.getInstance(app).insert(near);
		}
		AlertManager.getInstance(app).clear();
		// this phone, watched by the area, comes into it: the server makes the occurrence, the sync after the fix fetches it
		ManagementLocationListener fixes = new ManagementLocationListener(app);
		long now = System.currentTimeMillis();
		// Fix times lie one minute apart and after now, so each fix is newer than the one before.
		fixes.onLocationChanged(fix(45.0, 9.0, now + 60000));
		fixes.onLocationChanged(fix(45.1001, 9.1, now + 120000));

		// With null, this waits for the first alert notification.
		Notification notification = notificationAfter(app, null);
		// the message's notification still opens Main
		assertEquals(false, shadowOf(message).isCanceled());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		Robolectric.buildActivity(Main.class, open).setup();
		for (int attempt = 0; attempt < 300 && !drawn(new LatLng(45.1001, 9.1)); attempt++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertEquals(true, drawn(new LatLng(45.1001, 9.1)));

		// it leaves Home for School: the next notification counts only those two, the one seen is read
		fixes.onLocationChanged(fix(45.0, 9.0, now + 180000));
		notification = notificationAfter(app, notification);
		// Counts only the Home and School occurrences; the one already seen is read.
		assertEquals(2, notification.number);
		// opened, it counts both as read
		Robolectric.buildActivity(Main.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		// the Gym: a notification of that one, which opens it
		fixes.onLocationChanged(fix(45.2, 9.0, now + 240000));
		notification = notificationAfter(app, notification);
		assertEquals(1, notification.number);
		assertEquals("Gym", shadowOf(notification).getContentText().toString());
		// Counts on findAllSince listing the Gym occurrence first.
		Trip gym = (Trip) AreaStoreFactory.getStore(app).findAllSince(0).get(0);
		assertEquals(gym.getId(), shadowOf(notification.contentIntent).getSavedIntent().getLongExtra("localOccurrenceId", 0));
	}

	/** The alert notification posted after the given one. */
	private static Notification notificationAfter(Application app, Notification before) throws Exception {
		Notification notification = before;
		// Compares by identity: it waits until a new Notification object is posted under id 2, up
		// to 500 times 10 ms.
		for (int attempt = 0; attempt < 500 && notification == before; attempt++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		}
		// Fails here if no alert notification was posted at all.
		assertNotNull(notification);
		return notification;
	}

	private static boolean drawn(LatLng position) {
		// Returns false until the slider is current, so the waits keep polling.
		if (!(Main.currentFragment instanceof MapSlider)) {
			return false;
		}
		SupportMapFragment map = (SupportMapFragment) Main.currentFragment.getChildFragmentManager()
				.findFragmentById(R.id.flSliderMap);
		for (Marker marker : map.getMap().getMarkers()) {
			// Exact double equality: the marker must sit on the very coordinates given.
			if (marker.getPosition().latitude == position.latitude && marker.getPosition().longitude == position.longitude) {
				return true;
			}
		}
		return false;
	}

	private static long at(int hour, int minute) {
		return at(Calendar.getInstance(), hour, minute);
	}

	private static long at(Calendar day, int hour, int minute) {
		// Clones the calendar so the caller's day is left unchanged. Milliseconds are not cleared,
		// so at(10, 5) is 10:05:00 plus the current milliseconds.
		Calendar time = (Calendar) day.clone();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		return time.getTimeInMillis();
	}

	private static Location fix(double latitude, double longitude, long time) {
		Location fix = new Location("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(time);
		return fix;
	}
}
