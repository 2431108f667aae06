package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familysafety.general.SignInManager;

/**
 * One app plays two phones of a family on the stand-in server: the other phone signs up, then
 * this phone, wiped, signs in to the same account. Later the app becomes the other phone again,
 * its data cleared but its device id and key kept, so that its own sync shows what reached it.
 */
public final class FamilyPhones {

	private FamilyPhones() {
	}

	/** The other phone signs up a new account; returns its device id, key and e-mail. */
	public static String[] signUpOtherPhone(Application app) throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("350000000000001");
		wipe(app);
		// System.nanoTime() makes the address new on each call, so repeated sign-ups on one server
		// never reuse an account.
		String email = "family" + System.nanoTime() + "@example.com";
		assertEquals(1, new SignInManager(app).signUpWithResult(email, "secret", Arrays.asList("", "")));
		SettingsStore settings = SettingsFactory.create(app);
		// Order matters to the callers: index 0 is the device id, 1 the device key, 2 the e-mail.
		return new String[] {settings.getSetting("deviceId"), settings.getSetting("deviceKey"), email};
	}

	/** This phone, wiped, signs in to the other phone's account. */
	public static void signInThisPhone(Application app, String[] other) throws Exception {
		wipe(app);
		assertEquals(1, new SignInManager(app).signIn(other[2], "secret"));
	}

	/**
	 * other is the array from signUpOtherPhone; its id and key are written back after the wipe,
	 * because wiping would clear them.
	 */
	public static void becomeOtherPhone(Application app, String[] other) throws Exception {
		wipe(app);
		SettingsFactory.create(app).putSetting("deviceId", other[0]);
		SettingsFactory.create(app).putSetting("deviceKey", other[1]);
	}

	/**
	 * Deletes the database, drops the process-wide DAOs with it, then points the settings at the
	 * test server again.
	 */
	private static void wipe(Application app) throws Exception {
		app.deleteDatabase("familylocator.db");
		TestServer.dropProcessWideDaos();
		TestServer.pointAt(SettingsFactory.create(app));
	}
}
