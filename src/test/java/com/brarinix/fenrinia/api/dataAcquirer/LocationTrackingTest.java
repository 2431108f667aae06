package com.brarinix.fenrinia.api.dataAcquirer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.SyncRequest;
import com.fenrinia.familysafety.ActRecognitionIntent;
import com.fenrinia.familysafety.ui.DeviceSetup;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Location tracking as device setup starts it: good fixes are stored and uploaded, a coarse one is
 * dropped, and a detected activity goes with the next reading.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {

	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void fixesAfterDeviceSetupAreStoredAndUploadedButACoarseOneIsNot() throws Exception {
		// Stops the engines of earlier tests first, so that the location requests waited for below
		// come from this test's setup.
		stopEngines();
		app = RuntimeEnvironment.getApplication();
		// Granted before sign-up, which runs on this same application.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		app = TestServer.signedUpPhone();
		// as SignUp opens it; the setup starts the location engine
		Robolectric.buildActivity(DeviceSetup.class, new Intent(app, DeviceSetup.class).putExtra("setupAlerts", true)
				.putExtra("isSignUp", true)).setup();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Waits up to 500 × 10 ms = 5 s for the GPS request. Fixes simulated before that request
		// exists reach no listener.
		for (int attempt = 0; attempt < 500 && shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); attempt++) {
			Thread.sleep(10);
		}

		// Rounded down to a whole second, so fix times convert exactly to the integer seconds the
		// server returns. For example, 1700000000123 becomes 1700000000000.
		long now = System.currentTimeMillis() / 1000 * 1000;
		// Accuracy 500 is the coarse fix that must be dropped. The next fix, with accuracy 10,
		// must be kept.
		shadowOf(locations).simulateLocation(fix(45.0, 9.0, 500, now - 20000, 0));
		shadowOf(locations).simulateLocation(fix(45.1, 9.1, 10, now - 10000, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the good fix's time, in seconds, is expected on the server.
		int taken = (int) ((now - 10000) / 1000);
		List<Integer> uploaded = new ArrayList<Integer>();
		// The upload runs on another thread, so the server is polled for up to 5 s.
		for (int attempt = 0; attempt < 500 && uploaded.isEmpty(); attempt++) {
			Thread.sleep(10);
			uploaded = uploadedTimestamps();
		}
		assertEquals(Arrays.asList(taken), uploaded);
		// One stored reading between 0 and now, so the coarse fix was not saved either.
		assertEquals(1, DaoProvider.getReadingDao(app).getInRange(0, (int) (now / 1000)).size());

		// Play services reports the phone in a vehicle to the service the engine named.
		ActivityRecognitionClient.deliver(app, new ActivityRecognitionResult(
				new DetectedActivity(DetectedActivity.IN_VEHICLE, 90), now, 0));
		// The next started service must be the activity recognition one that the engine named.
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(ActRecognitionIntent.class.getName(), update.getComponent().getClassName());
		Robolectric.buildService(ActRecognitionIntent.class, update).create().startCommand(0, 1);
		// The activity may be set on another thread, so this waits up to 5 s before the next fix.
		for (int attempt = 0; attempt < 500 && PhoneStateInfo.getActivity() == null; attempt++) {
			Thread.sleep(10);
		}
		// Its time is exactly now, so the lookup below finds it at now / 1000.
		shadowOf(locations).simulateLocation(fix(45.2, 9.2, 10, now, 15));
		shadowOf(Looper.getMainLooper()).idle();
		DeviceStatus next = DaoProvider.getReadingDao(app).getByDeviceAndTimestamp(
				SettingsFactory.create(app).getSetting("deviceId"), (int) (now / 1000));
		assertEquals("in vehicle", next.getData().getString("detectedActType"));
	}

	@After
	public void forgetActivityAndEngine() throws Exception {
		// The activity is held statically and would otherwise go with the readings of later tests.
		PhoneStateInfo.setActivity(null, 0, 0);
		stopEngines();
	}

	/** The timestamps of the readings the server holds for the last day. */
	private List<Integer> uploadedTimestamps() throws Exception {
		SyncRequest list = new SyncRequest(app, "readingsURL", "list");
		list.addParam("from", "0");
		list.addParam("to", "" + (System.currentTimeMillis() / 1000));
		JSONObject data = list.execute();
		// A null reply counts as no readings, so the caller keeps polling.
		JSONArray readings = data == null ? new JSONArray() : data.getJSONArray("readings");
		List<Integer> timestamps = new ArrayList<Integer>();
		for (int i = 0; i < readings.length(); i++) {
			timestamps.add(readings.getJSONObject(i).getInt("timestamp"));
		}
		return timestamps;
	}

	/** The engine's state is process-wide: stops the engines of earlier tests and forgets their managers, listeners and activity updates. */
	static void stopEngines() throws Exception {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof LocationThread && ((LocationThread) thread).handler != null) {
				((LocationThread) thread).handler.getLooper().quit();
			}
		}
		// Left set, these fields would let a new engine reuse the manager and listeners of an
		// earlier test's application.
		LocationEngine.locationManager = null;
		LocationEngine.lastLocation = null;
		LocationEngine.gpsListener = null;
		LocationEngine.networkListener = null;
		LocationEngine.passiveListener = null;
		Field passiveRequested = LocationEngine.class.getDeclaredField("passiveRequested");
		passiveRequested.setAccessible(true);
		passiveRequested.set(null, false);
		// Cleared so that deliver() cannot reach a callback registered by an earlier test.
		Field activityCallback = ActivityRecognitionClient.class.getDeclaredField("callbackIntent");
		activityCallback.setAccessible(true);
		activityCallback.set(null, null);
	}

	private static Location fix(double latitude, double longitude, float accuracy, long time, float speed) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(accuracy);
		fix.setTime(time);
		fix.setSpeed(speed);
		return fix;
	}
}
