package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

import org.json.JSONObject;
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
 * The start password: where the device config wants it at the start screen, the splash opens the
 * password screen, which lets only the right password through to Main.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPasswordJobTest {

	@Test
	public void splashAsksForThePasswordAndOnlyTheRightOneOpensMain() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsStore settings = SettingsFactory.create(app);
		settings.putSetting("deviceId", "12");
		settings.putSetting("accountCTime", "1700000000");
		// The hash is md5(account time) + md5(device id) + md5(time + id + md5(password)), which
		// is three 32-digit hex parts, 96 characters in all.
		String hash = md5("1700000000") + md5("12") + md5("1700000000" + "12" + md5("secret"));
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("cfg",
				new JSONObject().put("usePasswordWhere", "startScreen").put("usePasswordHash", hash)));

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		// Moves the looper on by 500 ms, so the splash's delayed start of the password screen
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent passwordIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(PasswordScreen.class.getName(), passwordIntent.getComponent().getClassName());

		PasswordScreen screen = Robolectric.buildActivity(PasswordScreen.class, passwordIntent).setup().get();
		EditText password = (EditText) screen.findViewById(R.id.etPassword);
		// "Secret" differs from the password only in case, so the check must be case-sensitive.
		password.setText("Secret");
		screen.findViewById(R.id.btnAccess).performClick();
		AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.wrong_password), shadowOf(wrong).getTitle().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());

		wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		password.setText("secret");
		screen.findViewById(R.id.btnAccess).performClick();
		assertEquals(Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// Hands the password screen's result code back to the splash, which must then finish too.
		shadowOf(splash).receiveResult(passwordIntent, shadowOf(screen).getResultCode(), null);
		assertTrue(splash.isFinishing());
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// BigInteger(1, …) reads the digest as positive, and %032x keeps leading zeros, so every
		// digest gives 32 hex digits.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
