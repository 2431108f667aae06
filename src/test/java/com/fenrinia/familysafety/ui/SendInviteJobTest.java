package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.invite.InviteManager;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familylocator.R;

/**
 * A parent invites a contact by SMS: Add device, Phone number, the contact picked from the phone's
 * contacts. The invitation is on the server and the SMS carries its code and token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingSmsManager.class)
public class SendInviteJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void invitationToAPickedContactIsOnTheServerAndItsSmsCarriesCodeAndToken() throws Exception {
		Application app = TestServer.signedUpPhone();
		TestContacts contacts = Robolectric.setupContentProvider(TestContacts.class, "com.android.contacts");
		contacts.add("Bruno", "5559876");
		contacts.add("Anna", "5551234");
		// The recorded list is shared by every test, so it is cleared here and sent.get(0) below
		// is this test's message.
		RecordingSmsManager.sent.clear();

		AddDevice addDevice = Robolectric.buildActivity(AddDevice.class).setup().get();
		// its buttons: E-mail, Phone number
		((ViewGroup) ((ViewGroup) addDevice.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		SendInviteScreen invite = Robolectric.buildActivity(SendInviteScreen.class,
				shadowOf(addDevice).getNextStartedActivity()).setup().get();

		// With the form still empty, Send must stop at the required-fields dialog.
		invite.findViewById(R.id.btnSendText).performClick();
		assertEquals(app.getString(R.string.all_fields_are_required),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		invite.findViewById(R.id.ivBtnSearch).performClick();
		IntentForResult picker = shadowOf(invite).getNextStartedActivityForResult();
		// The result comes from running the contacts screen with the very request the invite
		// screen started.
		shadowOf(invite).receiveResult(picker.intent, Activity.RESULT_OK, pickFirstContact(picker.intent));
		// Anna was added second but comes first, because the contacts screen sorts by name.
		assertEquals("Anna", ((EditText) invite.findViewById(R.id.etContactName)).getText().toString());
		assertEquals("5551234", ((EditText) invite.findViewById(R.id.etEmailOrPhone)).getText().toString());
		((Spinner) invite.findViewById(R.id.spContactProfile)).setSelection(2);
		invite.findViewById(R.id.btnSendText).performClick();
		// The SMS goes out off the main thread, so the test waits until one is recorded.
		waitFor(() -> !RecordingSmsManager.sent.isEmpty());

		// The first invited slot, with the code and token as the app stored them.
		JSONObject saved = new JSONArray(SettingsFactory.create(app).getSetting("invitedContactsSlots")).getJSONObject(0);
		String code = saved.getString("inviteCode");
		String token = saved.getString("inviteToken");
		String[] sms = RecordingSmsManager.sent.get(0);
		assertEquals("5551234", sms[0]);
		assertTrue(sms[1], sms[1].contains(code) && sms[1].contains(token));
		// A one-element array, so the callback lambda can set it.
		boolean[] found = {false};
		// A second InviteManager checks the invitation against the server, and its success
		// callback sets found.
		InviteManager onServer = new InviteManager(app, null, () -> found[0] = true, null, null);
		onServer.validateInvite(code, token);
		waitFor(() -> found[0]);
		assertEquals("Anna", onServer.getDestName());
	}

	@Test
	public void emailInvitationAsksTheKeyboardForText() throws Exception {
		TestServer.signedUpPhone();
		AddDevice addDevice = Robolectric.buildActivity(AddDevice.class).setup().get();
		// its buttons: E-mail, Phone number
		((ViewGroup) ((ViewGroup) addDevice.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		SendInviteScreen invite = Robolectric.buildActivity(SendInviteScreen.class,
				shadowOf(addDevice).getNextStartedActivity()).setup().get();

		EditorInfo keyboard = new EditorInfo();
		invite.findViewById(R.id.etEmailOrPhone).onCreateInputConnection(keyboard);
		// Only the class and variation bits are compared, so flags the screen may add do not
		// matter.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				keyboard.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
	}

	/** Opens the contacts screen the invitation asked for, taps its first row (sorted by name) and answers what it returns. */
	private static Intent pickFirstContact(Intent request) throws Exception {
		ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class, request).setup().get();
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.rlContactLine).performClick();
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getResultIntent();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 500 rounds of 20 ms, about 10 seconds, with the main looper run each round. The
		// test fails if the condition never holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}
}
