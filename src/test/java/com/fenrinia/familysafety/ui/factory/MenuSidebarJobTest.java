package com.fenrinia.familysafety.ui.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.DirtyWordsAlertScreen;
import com.fenrinia.familysafety.ui.Frames;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.ProximityAlertsScreen;
import com.fenrinia.familysafety.ui.SpeedAlertScreen;
import com.fenrinia.familysafety.ui.payment.GatewaysListActivity;

/**
 * Each entry of the side menu opens what it names once the menu has closed.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuSidebarJobTest {

	private Main main;

	/** This phone is the family's admin, so the menu shows the monitors and the settings. */
	@Before
	public void openMain() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann")
				.put("cfg", new JSONObject().put("deviceUserType", "admin")));
		main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void alertEntriesOpenTheirScreens() {
		assertEquals(ProximityAlertsScreen.class, tap(R.id.rlAlertsProximityList).getClass());
		assertEquals(SpeedAlertScreen.class, tap(R.id.rlSpeedAlerts).getClass());
		assertEquals(DirtyWordsAlertScreen.class, tap(R.id.rlSMSList).getClass());
	}

	@Test
	public void settingsAndUpgradeOpenTheirActivities() {
		tap(R.id.rlSettingsScreen);
		assertEquals(SettingsScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(R.id.rlUpgradeButton);
		assertEquals(GatewaysListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the menu from the action bar, taps the entry and lets the menu close: the fragment shown then. */
	private Object tap(int entry) {
		main.getActionBar().getCustomView().findViewById(R.id.rlMenuButton).performClick();
		Frames.draw(main);
		main.findViewById(entry).performClick();
		Frames.draw(main);
		return Main.currentFragment;
	}
}
