package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.animation.TutorialDialog;

/**
 * The home tutorial opens by itself on the first start with location on, steps through its
 * screens on each touch, and opens again only from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTutorialJobTest {

	@Test
	public void homeTutorialOpensOnceByItselfAndAgainFromTheMenu() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann"));
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are turned on, because the tutorial opens by itself only with location
		// on.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		openHome();
		// The cast fails at once if the latest dialog is not the tutorial.
		TutorialDialog tutorial = (TutorialDialog) ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		// screens 2 to 5: the panic button, the profile photo, the messenger, a place on the map
		for (int shown : new int[] {R.id.tvTutorialBtnPanic, R.id.ivIconProfilePhoto, R.id.ivTutorialBtnChat,
				R.id.ivIconMessage}) {
			touch(tutorial.getContainer());
			assertNotNull(tutorial.getContainer().findViewById(shown));
		}
		// The touch after the fifth screen closes the tutorial.
		touch(tutorial.getContainer());
		assertFalse(tutorial.isShowing());

		// Clears the recorded dialogs, so the check below cannot see the tutorial from the first
		// start.
		ShadowDialog.reset();
		Main main = openHome();
		assertFalse(ShadowDialog.getLatestDialog() instanceof TutorialDialog);

		shadowOf(main).clickMenuItem(R.id.mniTutorial);
		Dialog reopened = ShadowDialog.getLatestDialog();
		assertTrue(reopened instanceof TutorialDialog && reopened.isShowing());
		// Opened from the menu, it shows the add-device icon.
		assertNotNull(((TutorialDialog) reopened).getContainer().findViewById(R.id.ivIconAddDevice));

		// opened over another screen, which has no messenger panel, it still steps through to the last screen
		TutorialDialog elsewhere = new TutorialDialog(main, Robolectric.buildActivity(Activity.class).get(), 2, null);
		elsewhere.setFragment(Main.currentFragment);
		elsewhere.suppress();
		elsewhere.show();
		// Four touches, screens 7 to 10, must reach the messenger icon even without a messenger
		// panel.
		for (int screen = 7; screen <= 10; screen++) {
			touch(elsewhere.getContainer());
		}
		assertNotNull(elsewhere.getContainer().findViewById(R.id.ivIconMessage));
	}

	/** Opens Main and waits until the home screen has listed the devices (where the tutorial opens). */
	private static Main openHome() throws InterruptedException {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Polls up to 300 times with 10 ms sleeps, about 3 s, because the devices list stays null
		// until the home screen has loaded it.
		for (int attempt = 0; attempt < 300; attempt++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (((MapTimelineFragment) Main.currentFragment).getDevicesList() != null) {
				return main;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the home screen listed no devices");
	}

	private static void touch(View view) {
		// A bare ACTION_UP with zero time and position counts as one touch.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
