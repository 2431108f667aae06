package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.TestServer;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.settings.SettingsScreen;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void settingsFromTheMenuAskForThePasswordWhereTheDeviceWantsIt() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12",
				new JSONObject().put("cfg", new JSONObject().put("usePasswordWhere", "configScreen")));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Takes the activity started during setup, so the assertNull below sees only what the
		// runnable starts.
		shadowOf(main).getNextStartedActivity();

		// What Main.openActivity runs once the side menu has closed.
		new MainSettingsOrIntentRunnable(main, new Intent(main, SettingsScreen.class)).run();

		// Where the device wants the password, nothing is started and the password prompt is
		// shown.
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.enter_the_password), shadowOf(prompt).getTitle().toString());
	}
}
