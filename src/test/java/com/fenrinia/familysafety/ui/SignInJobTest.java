package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;

/**
 * Sign-in of a second phone to an account that a first phone made, and the forgot-password link
 * of the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

	private Application app;
	private SettingsStore settings;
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
	public void accountOfAFirstPhone() throws Exception {
		// Drops the shared DAOs so that no device from an earlier test is still signed in.
		TestServer.dropProcessWideDaos();
		app = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(app);
		TestServer.pointAt(settings);
		// A device answers android_id from Settings.Secure through Settings.System; Robolectric does not.
		Settings.System.putString(app.getContentResolver(), "android_id", "b2c3d4e5f6071829");
		// nanoTime makes the e-mail unique, because the server keeps its accounts for the whole
		// class.
		email = "anna" + System.nanoTime() + "@example.com";
		HttpURLConnection firstPhone = (HttpURLConnection) new URL(settings.getSetting("deviceSignupURL")).openConnection();
		firstPhone.setDoOutput(true);
		try (OutputStream out = firstPhone.getOutputStream()) {
			// The first phone signs up directly over HTTP with password secret1, so the account
			// exists before the second phone signs in through the screens.
			out.write(("cmd=signup&uid=FIRSTPHONE&imei=350000000000001&password=secret1&email="
					+ URLEncoder.encode(email, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, firstPhone.getResponseCode());
	}

	@Test
	public void secondPhoneJoinsTheAccountThenOpensDeviceSetup() throws Exception {
		SignIn signIn = openSignIn();

		signIn(signIn, "secret1");

		Intent next = waitFor(() -> shadowOf(signIn).getNextStartedActivity());
		assertEquals(DeviceSetup.class.getName(), next.getComponent().getClassName());
		assertNotNull(settings.getSetting("deviceId"));
		assertNotNull(settings.getSetting("deviceKey"));
		// The account's devices are the first phone and this one.
		assertEquals(2, ApiClientFactory.create(app).getAll().size());
	}

	@Test
	public void signInEndingWhileTheUserIsAwayGoesOnWhenTheScreenIsBack() throws Exception {
		ActivityController<SignIn> screen = openSignInScreen();
		SignIn signIn = screen.get();
		signIn(signIn, "secret1");
		// The screen is paused before the server answers, so the answer arrives while the user is
		// away.
		screen.pause();
		// uiSignTime being set marks that sign-in has finished.
		waitFor(() -> settings.getSetting("uiSignTime"));
		// About 0.5 s more of looper rounds, so that a DeviceSetup start made while paused would
		// have had time to show up.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNull(shadowOf(signIn).getNextStartedActivity());

		// Resuming must both go on to DeviceSetup and close the progress dialog.
		screen.resume();
		assertEquals(DeviceSetup.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		assertFalse(signIn.progressDialog.isShowing());
	}

	@Test
	public void wrongPasswordAndServerDownShowTheirDialogs() throws Exception {
		SignIn signIn = openSignIn();

		signIn(signIn, "wrong-secret");
		AlertDialog authError = waitFor(() -> signIn.errorDialog);
		assertEquals(signIn.getString(R.string.signin_auth_error_title), shadowOf(authError).getTitle().toString());
		authError.dismiss();

		// Opening and closing a socket gives a local port with nothing listening, so the request
		// fails to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		settings.putSetting("deviceSignupURL", "http://127.0.0.1:" + closed.getLocalPort() + "/api/signup");
		// Cleared so that waitFor sees the new dialog and not the auth error from before.
		signIn.errorDialog = null;
		signIn(signIn, "secret1");
		AlertDialog connectionError = waitFor(() -> signIn.errorDialog);
		assertEquals(signIn.getString(R.string.signin_conn_error_title), shadowOf(connectionError).getTitle().toString());
		// A failed sign-in must store no device id.
		assertEquals(null, settings.getSetting("deviceId"));
	}

	@Test
	public void forgotPasswordAnswersAKnownEmailWithSuccessAndAnUnknownOneWithTheError() throws Exception {
		SignIn signIn = openSignIn();
		signIn.findViewById(R.id.tvForgotPass).performClick();
		ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class,
				shadowOf(signIn).getNextStartedActivity()).setup().get();

		String[] emails = {email, "nobody@example.com"};
		int[] messages = {R.string.pass_recovery_ok_message, R.string.pass_recovery_error};
		for (int i = 0; i < emails.length; i++) {
			((EditText) forgot.findViewById(R.id.etLogin)).setText(emails[i]);
			// Cleared each round so that waitFor sees this e-mail's answer and not the previous
			// one.
			forgot.errorDialog = null;
			forgot.findViewById(R.id.btnContinue).performClick();

			AlertDialog answer = waitFor(() -> forgot.errorDialog);
			assertEquals(forgot.getString(messages[i]), shadowOf(answer).getMessage().toString());
			answer.dismiss();
		}
	}

	private SignIn openSignIn() {
		return openSignInScreen().get();
	}

	private ActivityController<SignIn> openSignInScreen() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		splash.findViewById(R.id.btnDoSignIn).performClick();
		return Robolectric.buildActivity(SignIn.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	private void signIn(SignIn signIn, String password) {
		((EditText) signIn.findViewById(R.id.etLogin)).setText(email);
		((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
		// The button must already be enabled once both fields hold text, as a user would find it.
		assertEquals(true, signIn.findViewById(R.id.btnDoSignIn).isEnabled());
		signIn.findViewById(R.id.btnDoSignIn).performClick();
	}

	/** Lets the app's threads and main-thread handlers run until what is asked for is there. */
	private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
		T value = null;
		// Returns the first non-null value, or fails after about 10 seconds.
		for (int attempt = 0; attempt < 500 && value == null; attempt++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			value = what.get();
		}
		assertNotNull(value);
		return value;
	}
}
