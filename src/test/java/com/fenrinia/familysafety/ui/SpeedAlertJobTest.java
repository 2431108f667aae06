package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.sync.SyncRequest;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.factory.ZmSpeedometer;

/**
 * The speed alert from the side menu: a limit picked with the number picker reaches the server once the user goes
 * on, and the menu's switch turns it off and on for good.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedAlertJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void limitPickedAndSwitchedOffAndOnLastsOnTheServer() throws Exception {
		Application app = TestServer.signedUpPhone();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// What Main.showScreen runs once the side menu has closed.
		new MainFragmentTask(main, new SpeedAlertScreen()).run();
		shadowOf(Looper.getMainLooper()).idle();
		// the dial shows one unit's scale only, also once switched there and back
		int unit = ZmSpeedometer.mode;
		((ZmSpeedometer) main.findViewById(R.id.speedometer)).setMode(1 - unit);
		((ZmSpeedometer) main.findViewById(R.id.speedometer)).setMode(unit);
		// With mode 0 the mph dial must be hidden, and otherwise the km/h dial must be.
		assertEquals(View.GONE, main.findViewById(unit == 0 ? R.id.rlSpeedometerMph : R.id.rlSpeedometerKmh).getVisibility());

		// the speed shown on the dial opens the number picker
		main.findViewById(R.id.etSpeed).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// 90 is in the dial's current unit.
		numberPicker(picker.getWindow().getDecorView()).setValue(90);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the screen saves the limit when the user goes on, here Home
		new MainFragmentTask(main, new MapTimelineFragment()).run();
		shadowOf(Looper.getMainLooper()).idle();

		JSONObject speed = onlyAlertOnServer(app);
		assertEquals("overSpeed", speed.getString("type"));
		// in m/s, from the dial's unit, which follows the locale's
		double metersPerSecond = ZmSpeedometer.mode == ZmSpeedometer.MODE_KMH ? 90 / 3.6 : 90 * 0.44704;
		assertEquals(metersPerSecond, speed.getJSONObject("data").getJSONObject("parameters").getDouble("speed"), 0.01);

		// the side menu's switch: off, which lasts across the app's stop and a sync, then on again
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(true, speedSwitchOn(main));
		touch(main.findViewById(R.id.tbtnSpeedAlerts));
		// Switching off leaves the alert on the server with status "i", and switching on sets "a".
		assertEquals("i", onlyAlertOnServer(app).getString("status"));
		// The old Main is stopped and the local alerts are cleared, so the next Main has to take
		// the off state from the server.
		controller.pause().stop();
		AlertManager.getInstance(app).clear();
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(false, speedSwitchOn(main));
		touch(main.findViewById(R.id.tbtnSpeedAlerts));
		speed = onlyAlertOnServer(app);
		assertEquals("a", speed.getString("status"));

		// another phone of the family turns it off: the open menu follows the next sync
		SyncRequest otherPhone = new SyncRequest(app, "alertsURL", "sync");
		// The same alert is sent with status "i", as another device of the account would send it.
		otherPhone.addParam("alerts", new JSONArray().put(speed.put("status", "i")).toString());
		otherPhone.execute();
		// Clearing the local copy makes the next sync take the server's version, which the open
		// menu then shows.
		AlertManager.getInstance(app).clear();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, speedSwitchOn(main));
	}

	private static boolean speedSwitchOn(Main main) {
		return main.findViewById(R.id.tbtnSpeedAlerts).findViewById(R.id.ivSwitchOn).getVisibility() == View.VISIBLE;
	}

	private static void touch(View view) {
		// The switch gets a single ACTION_UP at (0, 0), with no ACTION_DOWN before it.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The account's one alert as the server has it, once synced. */
	private static JSONObject onlyAlertOnServer(Application app) throws Exception {
		JSONArray alerts = AreaAlertJobTest.serverAlertsOnceSynced(app);
		assertEquals(1, alerts.length());
		return alerts.getJSONObject(0);
	}

	private static NumberPicker numberPicker(View view) {
		// A depth-first search returning the first NumberPicker found, or null if there is none.
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			NumberPicker found = numberPicker(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
