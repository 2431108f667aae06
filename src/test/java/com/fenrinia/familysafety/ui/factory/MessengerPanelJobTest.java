package com.fenrinia.familysafety.ui.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.data.providers.NotificationsContract;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.FamilyPhones;
import com.fenrinia.familysafety.ui.Frames;
import com.fenrinia.familysafety.ui.Main;

/**
 * The family messenger from Main's chat button: a predefined and a typed message go out and the
 * other phone's sync stores them; an empty message is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerPanelJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void predefinedAndTypedMessagesReachTheOtherPhoneAndAnEmptyOneIsNotSent() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		String[] otherPhone = FamilyPhones.signUpOtherPhone(app);
		FamilyPhones.signInThisPhone(app, otherPhone);
		// quick messages kept from earlier sends: more than the panel shows at once
		SettingsFactory.create(app).putSetting("predefMessage", new JSONArray(Collections.nCopies(30, "On my way")).toString());
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.getMessengerPanel().getActionBarView().findViewById(R.id.ivBtnChat).performClick();
		Frames.draw(main);
		assertTrue(main.findViewById(R.id.llFamilyMessengerWrapper).isShown());
		ListView predefined = (ListView) main.findViewById(R.id.lvPredef);
		EditText input = (EditText) main.findViewById(R.id.etMessenger);

		predefined.performItemClick(predefined.getAdapter().getView(0, null, predefined), 0, 0);
		// scrolled past the chosen row, choosing another leaves the rows shown as they are
		predefined.setSelection(20);
		Frames.draw(main);
		predefined.performItemClick(predefined.getChildAt(1), 21, 21);
		assertEquals("On my way", ((TextView) predefined.getChildAt(0).findViewById(R.id.tvPredefMessage)).getText().toString());
		predefined.performItemClick(predefined.getAdapter().getView(0, null, predefined), 0, 0);
		assertEquals(app.getString(R.string.messenger_default_1), input.getText().toString());
		send(main, input);
		input.setText("Home at eight");
		send(main, input);
		send(main, input);
		assertEquals(Arrays.asList(app.getString(R.string.messenger_default_1), "Home at eight"), messages(app));

		FamilyPhones.becomeOtherPhone(app, otherPhone);
		StoreFactory.createStore(app).getAll();
		assertEquals(Arrays.asList(app.getString(R.string.messenger_default_1), "Home at eight"), messages(app));
	}

	/** Taps send and waits until the messenger takes input again; a message sent clears it. */
	private static void send(Main main, EditText input) throws InterruptedException {
		String typed = input.getText().toString();
		main.findViewById(R.id.ivMessengerButtonSend).performClick();
		for (int attempt = 0; attempt < 500 && !input.isEnabled(); attempt++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(input.isEnabled());
		assertEquals("", input.getText().toString());
	}

	/** The messenger texts this phone stores, oldest first. */
	private static List<String> messages(Application app) throws Exception {
		List<String> texts = new ArrayList<String>();
		Cursor rows = app.getContentResolver().query(NotificationsContract.notificationsUri, null, null, null, "_timestamp, _id");
		while (rows.moveToNext()) {
			texts.add(new JSONObject(rows.getString(rows.getColumnIndexOrThrow("_jsonData"))).getString("msg"));
		}
		rows.close();
		return texts;
	}
}
