package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;

/**
 * Sign-up on a fresh install: the selector's sign-up button, the form, the account and device the
 * server creates, then device setup.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

	private Application app;
	private SettingsStore settings;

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
		// Drops the shared DAOs, so no device from an earlier test is left behind.
		TestServer.dropProcessWideDaos();
		app = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(app);
		TestServer.pointAt(settings);
		// A device answers android_id from Settings.Secure through Settings.System; Robolectric does not.
		Settings.System.putString(app.getContentResolver(), "android_id", "a1b2c3d4e5f60718");
	}

	@Test
	public void signUpCreatesTheAccountAndThisDeviceThenOpensDeviceSetup() throws Exception {
		SignUp signUp = openSignUp();

		// A unique e-mail, because the server keeps its accounts across the tests of the class.
		fill(signUp, "anna" + System.nanoTime() + "@example.com", "secret1", "secret1");
		signUp.findViewById(R.id.btnDoSignUp).performClick();

		// The request runs on the screen's own thread; its answer comes back through the main looper.
		Intent next = null;
		for (int attempt = 0; attempt < 500 && next == null; attempt++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			next = shadowOf(signUp).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(DeviceSetup.class.getName(), next.getComponent().getClassName());
		// DeviceSetup is told that it follows a sign-up.
		assertEquals(true, next.getBooleanExtra("isSignUp", false));
		assertNotNull(settings.getSetting("deviceId"));
		assertNotNull(settings.getSetting("deviceKey"));
		// A fresh account holds only this device.
		assertEquals(1, ApiClientFactory.create(app).getAll().size());
	}

	@Test
	public void eachInvalidFormShowsItsDialogAndSendsNothing() throws Exception {
		SignUp signUp = openSignUp();
		// Each form has one fault: an e-mail without @, an empty password, or a retyped password
		// that differs. The order matches the messages below.
		String[][] forms = {{"anna", "secret1", "secret1"}, {"anna@example.com", "", "secret1"},
			{"anna@example.com", "secret1", "secret2"}};
		int[] messages = {R.string.signup_invalid_email, R.string.signup_short_password,
			R.string.signup_password_mismatch};
		for (int i = 0; i < forms.length; i++) {
			fill(signUp, forms[i][0], forms[i][1], forms[i][2]);
			signUp.findViewById(R.id.btnDoSignUp).performClick();

			// Validation dialogs appear during the click itself, so no waiting is needed.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(signUp.getString(messages[i]), shadowOf(dialog).getMessage().toString());
			dialog.dismiss();
		}
		// The progress dialog comes up only once a request is on its way.
		assertEquals(null, signUp.progressDialog);
	}

	private SignUp openSignUp() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		splash.findViewById(R.id.btnDoSignUp).performClick();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(SignUp.class, intent).setup().get();
	}

	private static void fill(SignUp signUp, String email, String password, String retype) {
		((EditText) signUp.findViewById(R.id.etLogin)).setText(email);
		((EditText) signUp.findViewById(R.id.etPassword)).setText(password);
		((EditText) signUp.findViewById(R.id.etRetypePassword)).setText(retype);
		CheckBox terms = (CheckBox) signUp.findViewById(R.id.cbTerms);
		// Ticking the terms box enables the button whatever the fields hold.
		terms.setChecked(false);
		// Unticking first makes this a change of state, since a CheckBox calls its listener only
		// when its state changes.
		terms.setChecked(true);
		assertTrue(signUp.findViewById(R.id.btnDoSignUp).isEnabled());
	}
}
