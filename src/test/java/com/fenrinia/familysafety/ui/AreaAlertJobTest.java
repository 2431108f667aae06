package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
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
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.sync.SyncRequest;
import com.fenrinia.familylocator.R;

/**
 * Area alerts from the side menu's list: two new areas, one renamed, one deleted; the server holds one alert for
 * each area there is.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaAlertJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void areasSavedEditedAndDeletedReachTheServerOnceEach() throws Exception {
		Application app = TestServer.signedUpPhone();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ProximityAlertsScreen list = new ProximityAlertsScreen();
		// What Main.openFragment runs once the side menu has closed.
		new MainFragmentTask(main, list).run();
		// Runs the work the fragment posted, so its list view and adapter exist before addArea
		// uses them.
		shadowOf(Looper.getMainLooper()).idle();

		addArea(main, list, "Home");
		addArea(main, list, "School");
		// The titles come back sorted, so the server's order does not matter.
		assertEquals("[Home, School]", serverTitlesOnceSynced(app));

		// the row's settings icon opens the details, where the area is renamed
		list.adapter.getView(0, null, list.alertsListView).findViewById(R.id.ivIconSettings).performClick();
		// Built from the intent the settings icon started, so the details screen carries that
		// row's alert.
		ActivityController<AddAlertInfo> details = Robolectric.buildActivity(AddAlertInfo.class,
				shadowOf(main).getNextStartedActivity()).setup();
		details.get().titleInput.setText("Home and garden");
		shadowOf(details.get()).clickMenuItem(R.id.menu_alert_save);
		details.pause().stop().destroy();
		assertEquals("[Home and garden, School]", serverTitlesOnceSynced(app));

		// the row's delete icon, confirmed: the row leaves the list at once
		list.adapter.getView(1, null, list.alertsListView).findViewById(R.id.ivIconDelete).performClick();
		// Confirming the delete dialog; the count is read before any sync, since the row must
		// leave at once.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.adapter.getCount());
		assertEquals("[Home and garden]", serverTitlesOnceSynced(app));
	}

	@Test
	public void detailsMakeANewAlertWithTheSelectAllButtonsAndAskForAMissingRadius() throws Exception {
		Application app = TestServer.signedUpPhone();
		ActivityController<AddAlertInfo> details = Robolectric.buildActivity(AddAlertInfo.class).setup();
		AddAlertInfo screen = details.get();
		screen.titleInput.setText("Park");
		for (int row : new int[] {R.id.llDevices, R.id.llDays}) {
			screen.findViewById(row).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Neutral selects every entry, then positive confirms; for the days that makes all 7.
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		assertEquals(7, screen.selectedDays.size());

		EditText radius = (EditText) screen.findViewById(R.id.etAlertRadius);
		// With an empty radius, save shows need_alert_radius and stores nothing.
		radius.setText("");
		shadowOf(screen).clickMenuItem(R.id.menu_alert_save);
		assertEquals(app.getString(R.string.need_alert_radius),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		radius.setText("250");
		shadowOf(screen).clickMenuItem(R.id.menu_alert_save);
		details.pause().stop().destroy();
		assertEquals("[Park]", serverTitlesOnceSynced(app));

		// opened with only the saved-alert key
		Alert saved = (Alert) AlertManager.getInstance(app).findAll().get(0);
		AddAlertInfo again = Robolectric.buildActivity(AddAlertInfo.class,
				new Intent(app, AddAlertInfo.class).putExtra("alertSavedId", saved.getId())).setup().get();
		assertEquals("Park", again.titleInput.getText().toString());
	}

	/** The list's add button, a point the screen offers, then save under a title. */
	private static void addArea(Main main, ProximityAlertsScreen list, String title) {
		((LinearLayout) list.alertsListView.getParent()).getChildAt(1).performClick();
		ActivityController<AddProximityAlert> screen = Robolectric.buildActivity(AddProximityAlert.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// Lets the screen settle the point it offers before save is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(screen.get()).clickMenuItem(R.id.menu_alert_save);
		AlertDialog titleDialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) titleDialog.findViewById(R.id.tvAlertText)).setText(title);
		titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().destroy();
		// The list reloads on resume, as on returning to it, so the next getView sees the new row.
		list.onResume();
	}

	/** The titles of the account's alerts on the server, once synced. */
	private static String serverTitlesOnceSynced(Application app) throws Exception {
		JSONArray alerts = serverAlertsOnceSynced(app);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < alerts.length(); i++) {
			titles.add(alerts.getJSONObject(i).getJSONObject("data").getJSONObject("info").getString("title"));
		}
		Collections.sort(titles);
		return titles.toString();
	}

	/** The account's alerts on the server, once nothing waits to be sent and the syncs started have had time to end. */
	static JSONArray serverAlertsOnceSynced(Application app) throws Exception {
		// findAllActive gives non-null while alerts still wait to be sent. This waits at most 500
		// × 10 ms, about 5 s, then goes on anyway.
		for (int attempt = 0; attempt < 500 && AlertManager.getInstance(app).findAllActive() != null; attempt++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Time for syncs already started to end.
		Thread.sleep(500);
		SyncRequest request = new SyncRequest(app, "alertsURL", "sync");
		// An empty list sends nothing of this phone's, so the reply holds only what the server
		// has.
		request.addParam("alerts", "[]");
		return request.execute().getJSONArray("alerts");
	}
}
