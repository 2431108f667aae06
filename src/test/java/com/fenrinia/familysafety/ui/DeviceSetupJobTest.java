package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.SignInManager;

/**
 * Device setup after sign-in and after sign-up: the profile the user fills in reaches the server,
 * then the alerts setup or the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetupJobTest {

	private Application app;
	private String email;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void freshInstall() throws Exception {
		TestServer.dropProcessWideDaos();
		app = RuntimeEnvironment.getApplication();
		// Permission, telephony feature and device id let the screen read this phone's id as on a
		// real phone.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("350000000000001");
		TestServer.pointAt(SettingsFactory.create(app));
		// One server serves the whole class, so each test signs up a new address and never meets
		// an existing account.
		email = "family" + System.nanoTime() + "@example.com";
	}

	@Test
	public void signedInPhoneSavesNameProfileAndNumberThenOpensMain() throws Exception {
		// 1 is the success result.
		assertEquals(1, new SignInManager(app).signUpWithResult(email, "secret", Arrays.asList("", "")));
		// the second phone of the family: a fresh install
		app.deleteDatabase("familylocator.db");
		TestServer.dropProcessWideDaos();
		TestServer.pointAt(SettingsFactory.create(app));
		assertEquals(1, new SignInManager(app).signIn(email, "secret"));
		// as SignIn opens it
		DeviceSetup setup = Robolectric.buildActivity(DeviceSetup.class,
				new Intent(app, DeviceSetup.class).putExtra("setupAlerts", false)).setup().get();
		EditText name = (EditText) setup.findViewById(R.id.etChildName);
		View next = setup.findViewById(R.id.btnNext);

		// An empty name shows the error and keeps Next disabled.
		name.setText("");
		assertEquals(View.VISIBLE, setup.findViewById(R.id.tvPhoneNameError).getVisibility());
		assertFalse(next.isEnabled());

		name.setText("Tom");
		((Spinner) setup.findViewById(R.id.spDeviceType)).setSelection(3);
		((EditText) setup.findViewById(R.id.etPhoneNumber)).setText("5551234");
		assertTrue(next.isEnabled());
		next.performClick();

		assertEquals(Main.class.getName(), waitForNextScreen(setup).getComponent().getClassName());
		DeviceConfig onServer = fromServer();
		assertEquals("Tom", onServer.getName());
		assertEquals("child", onServer.getCfgProperty("deviceUserType"));
		assertEquals("5551234", onServer.getCfgProperty("phoneLineNumber"));
	}

	@Test
	public void signedUpPhoneGoesOnToTheAlertsSetup() throws Exception {
		assertEquals(1, new SignInManager(app).signUpWithResult(email, "secret", Arrays.asList("", "")));
		// as SignUp opens it
		DeviceSetup setup = Robolectric.buildActivity(DeviceSetup.class, new Intent(app, DeviceSetup.class)
				.putExtra("setupAlerts", true).putExtra("isSignUp", true)).setup().get();

		// On sign-up the device type cannot be chosen.
		assertEquals(View.GONE, setup.findViewById(R.id.spDeviceType).getVisibility());
		((EditText) setup.findViewById(R.id.etChildName)).setText("Mum");
		((EditText) setup.findViewById(R.id.etPhoneNumber)).setText("5559876");
		setup.findViewById(R.id.btnNext).performClick();

		assertEquals(AlertsSetup.class.getName(), waitForNextScreen(setup).getComponent().getClassName());
		assertEquals("Mum", fromServer().getName());
	}

	/** This device as the server has it: the local copy is dropped and the account's devices fetched. */
	private DeviceConfig fromServer() {
		DataStore store = ApiClientFactory.create(app);
		store.clearAll();
		// After clearAll, getDeviceItem can only answer with what this call fetches from the
		// server.
		store.postC2dmId();
		return store.getDeviceItem();
	}

	/** The save runs on its own thread; its result arrives through the main looper. */
	private static Intent waitForNextScreen(DeviceSetup setup) throws InterruptedException {
		// At most 500 tries of 10 ms, about 5 s, then the test fails.
		for (int attempt = 0; attempt < 500; attempt++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(setup).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no next screen");
	}
}
