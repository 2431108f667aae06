package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.AfterClass;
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
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.familysafety.ui.factory.DevicesList;

/**
 * The devices strip on a parent's home: an invitation shows its slot on return home (removing it offline shows a
 * connection error), and once the child's phone has accepted it, the parent's next sync shows the child in its place.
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
		// The parent's own slot, then four free slots.
		waitForStrip("[" + parent + ", Add, Add, Add, Add]");

		// Paused so that the resume after the invitation reloads the strip.
		home.pause();
		SendInviteScreen sender = Robolectric.buildActivity(SendInviteScreen.class).setup().get();
		((EditText) sender.findViewById(R.id.etContactName)).setText("Kid");
		((EditText) sender.findViewById(R.id.etEmailOrPhone)).setText("5551234");
		((Spinner) sender.findViewById(R.id.spContactProfile)).setSelection(2);
		sender.findViewById(R.id.btnSendText).performClick();
		// The invitation's slot is stored in invitedContactsSlots; up to 500 idles of 20 ms for it
		// to appear.
		for (int i = 0; i < 500 && SettingsFactory.create(app).getSetting("invitedContactsSlots") == null; i++) {
			idle();
		}
		home.resume();
		waitForStrip("[" + parent + ", invite Kid, Add, Add, Add]");

		// removing it while the server can't be reached shows the connection error, whose Cancel ends the request
		String invitations = SettingsFactory.create(app).getSetting("invitationsURL");
		// Port 1 on loopback, where the connection fails, so removal ends in the connection error.
		SettingsFactory.create(app).putSetting("invitationsURL", "http://127.0.0.1:1/api/invitations");
		((MapTimelineFragment) Main.currentFragment).getDevicesList().getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		for (int i = 0; i < 500 && !errorShown(); i++) {
			idle();
		}
		assertTrue(errorShown());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancel must end the request thread, which is found by scanning all threads' stacks.
		for (int i = 0; i < 500 && errorThreadRuns(); i++) {
			idle();
		}
		assertFalse(errorThreadRuns());
		// Restored so the sync below reaches the server.
		SettingsFactory.create(app).putSetting("invitationsURL", invitations);

		// the child's phone signs up with the invitation's token
		String token = new JSONArray(SettingsFactory.create(app).getSetting("invitedContactsSlots")).getJSONObject(0)
				.getString("inviteToken");
		// A unique address, with the invitation token in data and the name Kid in userInfo, both
		// URL-encoded.
		TestServer.post("signup", "cmd=signup&email=kid" + System.nanoTime() + "%40example.com&password=secret&data="
				+ URLEncoder.encode("{\"token\":\"" + token + "\"}", "UTF-8") + "&userInfo=%7B%22name%22%3A%22Kid%22%7D");

		// Pause and resume start the parent's next sync.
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
		// The list is null until the fragment builds it; strip() then gives "[]" and the wait goes
		// on.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			DeviceAvatar slot = (DeviceAvatar) list.getChildAt(i);
			String name = ((TextView) slot.findViewById(R.id.tvDeviceName)).getText().toString();
			// A slot with no device that is not locked counts as an invitation.
			slots.add(slot.getDevice() == null && !slot.isLocked() ? "invite " + name : name);
		}
		return slots.toString();
	}

	/** Whether the latest dialog is the connection error. */
	private static boolean errorShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && shadowOf(dialog).getTitle().toString()
				.equals(RuntimeEnvironment.getApplication().getString(R.string.signin_conn_error_title));
	}

	/** Whether a request thread still shows the connection error. */
	private static boolean errorThreadRuns() {
		return Thread.getAllStackTraces().values().stream()
				.anyMatch(stack -> Arrays.toString(stack).contains(".DevicesErrorDialogRunnable"));
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}
}
