package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.familysafety.ui.factory.DevicesList;

/**
 * The devices strip on a parent's home: an invitation shows its slot on return home, and once the
 * child's phone has accepted it, the parent's next sync shows the child in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesListJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void invitedChildReplacesItsSlotAfterTheParentsSync() throws Exception {
		Application app = TestServer.signedUpPhone();
		String parent = ApiClientFactory.create(app).getItem(SettingsFactory.create(app).getSetting("deviceId")).getName();
		ActivityController<Main> home = Robolectric.buildActivity(Main.class).setup();
		waitForStrip("[" + parent + ", Add, Add, Add, Add]");

		home.pause();
		SendInviteScreen sender = Robolectric.buildActivity(SendInviteScreen.class).setup().get();
		((EditText) sender.findViewById(R.id.etContactName)).setText("Kid");
		((EditText) sender.findViewById(R.id.etEmailOrPhone)).setText("5551234");
		((Spinner) sender.findViewById(R.id.spContactProfile)).setSelection(2);
		sender.findViewById(R.id.btnSendText).performClick();
		for (int i = 0; i < 500 && SettingsFactory.create(app).getSetting("invitedContactsSlots") == null; i++) {
			idle();
		}
		home.resume();
		waitForStrip("[" + parent + ", invite Kid, Add, Add, Add]");

		// the child's phone signs up with the invitation's token
		String token = new JSONArray(SettingsFactory.create(app).getSetting("invitedContactsSlots")).getJSONObject(0)
				.getString("inviteToken");
		TestServer.post("signup", "cmd=signup&email=kid" + System.nanoTime() + "%40example.com&password=secret&data="
				+ URLEncoder.encode("{\"token\":\"" + token + "\"}", "UTF-8") + "&userInfo=%7B%22name%22%3A%22Kid%22%7D");

		home.pause();
		home.resume();
		waitForStrip("[" + parent + ", Kid, Add, Add, Add]");
	}

	/** Lets the sync threads and the main looper run until the strip's labels match. */
	private static void waitForStrip(String labels) throws Exception {
		for (int i = 0; i < 500 && !strip().equals(labels); i++) {
			idle();
		}
		assertEquals(labels, strip());
	}

	/** The strip's slots by their labels, an invitation's marked "invite". */
	private static String strip() {
		List<String> slots = new ArrayList<String>();
		DevicesList list = ((MapTimelineFragment) Main.currentFragment).getDevicesList();
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			DeviceAvatar slot = (DeviceAvatar) list.getChildAt(i);
			String name = ((TextView) slot.findViewById(R.id.tvDeviceName)).getText().toString();
			slots.add(slot.getDevice() == null && !slot.isLocked() ? "invite " + name : name);
		}
		return slots.toString();
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}
}
