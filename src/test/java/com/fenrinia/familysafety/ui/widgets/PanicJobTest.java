package com.fenrinia.familysafety.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.data.providers.NotificationsContract;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.service.ManagementLocationListener;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.FamilyPhones;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.RecordingSmsManager;
import com.fenrinia.familysafety.ui.TestContacts;

/**
 * Main's panic button opens the panic countdown: cancelled, nothing is sent; run out, each panic
 * contact with a mobile number gets the SMS with the place, and the other phone of the family receives the panic
 * message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingSmsManager.class)
public class PanicJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void cancelledPanicSendsNothingAndExpiredPanicReachesContactsAndTheOtherPhone() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		String[] otherPhone = FamilyPhones.signUpOtherPhone(app);
		FamilyPhones.signInThisPhone(app, otherPhone);
		TestContacts contacts = Robolectric.setupContentProvider(TestContacts.class, "com.android.contacts");
		long anna = contacts.add("Anna", "5551234");
		// a home number only: Carl gets no SMS, nor one meant for the contact before him
		long carl = contacts.add("Carl", "5550000", Phone.TYPE_HOME);
		long bruno = contacts.add("Bruno", "5559876");
		// as the panic settings store them
		SettingsStore settings = SettingsFactory.create(app);
		settings.putSetting("panicContactsId", "[" + anna + "," + carl + "," + bruno + "]");
		settings.putSetting("uiPanicMessage", "Help me");
		settings.putSetting("panicIncludeLocation", "true");
		Location place = new Location("gps");
		place.setLatitude(45.5);
		place.setLongitude(9.25);
		place.setTime(System.currentTimeMillis());
		new ManagementLocationListener(app).onLocationChanged(place);
		RecordingSmsManager.sent.clear();
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		openPanic(main).findViewById(R.id.btnPanicCancel).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, RecordingSmsManager.sent.size());
		assertEquals(Arrays.asList(), panicMessages(app));

		openPanic(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		String text = "Help me " + app.getString(R.string.panic_url_desc) + " " + app.getString(R.string.panic_url) + "45.5:9.25";
		assertEquals(2, RecordingSmsManager.sent.size());
		assertEquals(Arrays.asList("5551234", text), Arrays.asList(RecordingSmsManager.sent.get(0)));
		assertEquals(Arrays.asList("5559876", text), Arrays.asList(RecordingSmsManager.sent.get(1)));
		assertEquals(Arrays.asList("Help me"), panicMessages(app));
		// the panic message goes out on its own thread
		for (int attempt = 0; attempt < 500 && !sent(app); attempt++) {
			Thread.sleep(20);
		}

		FamilyPhones.becomeOtherPhone(app, otherPhone);
		StoreFactory.createStore(app).getAll();
		assertEquals(Arrays.asList("Help me"), panicMessages(app));
	}

	/** Taps Main's panic button and opens the panic screen it starts: its countdown dialog. */
	private static Dialog openPanic(Main main) {
		main.getMessengerPanel().getActionBarView().findViewById(R.id.tvBtnPanic).performClick();
		Robolectric.buildActivity(WidgetDialogPanic.class, shadowOf(main).getNextStartedActivity()).setup();
		Dialog countdown = ShadowDialog.getLatestDialog();
		assertTrue(countdown.isShowing());
		return countdown;
	}

	/** The panic messages this phone stores. */
	private static List<String> panicMessages(Application app) throws Exception {
		List<String> texts = new ArrayList<String>();
		Cursor rows = app.getContentResolver().query(NotificationsContract.notificationsUri, null, null, null, null);
		while (rows.moveToNext()) {
			JSONObject payload = new JSONObject(rows.getString(rows.getColumnIndexOrThrow("_jsonData")));
			if ("panic".equals(payload.optString("severity"))) {
				texts.add(payload.getString("msg"));
			}
		}
		rows.close();
		return texts;
	}

	private static boolean sent(Application app) {
		Cursor rows = app.getContentResolver().query(NotificationsContract.notificationsUri, null, "_status = ?",
				new String[] {"s"}, null);
		boolean sent = rows.getCount() > 0;
		rows.close();
		return sent;
	}
}
