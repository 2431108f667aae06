package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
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
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.factory.ZmSpeedometer;

/**
 * The speed alert from the side menu: a limit picked with the number picker reaches the server.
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
	public void limitPickedIsSavedOnTheServer() throws Exception {
		Application app = AreaAlertJobTest.signedUp();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// What Main.showScreen runs once the side menu has closed.
		new MainFragmentTask(main, new SpeedAlertScreen()).run();
		shadowOf(Looper.getMainLooper()).idle();

		// the speed shown on the dial opens the number picker
		main.findViewById(R.id.etSpeed).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		numberPicker(picker.getWindow().getDecorView()).setValue(90);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the screen saves the limit when it stops, with Main
		controller.pause().stop();

		JSONObject speed = onlyAlertOnServer(app);
		assertEquals("overSpeed", speed.getString("type"));
		// in m/s, from the dial's unit, which follows the locale's
		double metersPerSecond = ZmSpeedometer.mode == ZmSpeedometer.MODE_KMH ? 90 / 3.6 : 90 * 0.44704;
		assertEquals(metersPerSecond, speed.getJSONObject("data").getJSONObject("parameters").getDouble("speed"), 0.01);
	}

	/** The account's one alert as the server has it, once synced. */
	private static JSONObject onlyAlertOnServer(Application app) throws Exception {
		JSONArray alerts = AreaAlertJobTest.serverAlertsOnceSynced(app);
		assertEquals(1, alerts.length());
		return alerts.getJSONObject(0);
	}

	private static NumberPicker numberPicker(View view) {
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
