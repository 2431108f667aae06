package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.invite.Contact;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.InviteProfileAdapter;
import com.fenrinia.familysafety.ui.invites.InviteInfo;
import com.fenrinia.familysafety.ui.invites.InviteScreenList;
import com.fenrinia.familysafety.ui.invites.InviteScreenToken;

/**
 * A parent's phone invites a child; the child's phone, a fresh install, accepts the invitation by
 * its code and token, typed in or read from the invitation SMS. One app plays both phones.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptInvitationJobTest {

	private Application app;
	private String inviterId;
	private String code;
	private String token;

	@BeforeClass
	public static void startServer() throws Exception {
		// One server for the whole class. Each test signs up a new parent on it.
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	/** The parent signs up and invites Anna as a child; then the phone is wiped for the child. */
	@Before
	public void parentInvitesAnna() throws Exception {
		app = TestServer.signedUpPhone();
		// Read before the wipe below, which clears the parent's settings.
		inviterId = SettingsFactory.create(app).getSetting("deviceId");
		SendInviteScreen sender = Robolectric.buildActivity(SendInviteScreen.class).setup().get();
		((EditText) sender.findViewById(R.id.etContactName)).setText("Anna");
		((EditText) sender.findViewById(R.id.etEmailOrPhone)).setText("5551234");
		((Spinner) sender.findViewById(R.id.spContactProfile)).setSelection(2);
		sender.findViewById(R.id.btnSendText).performClick();
		waitFor(() -> SettingsFactory.create(app).getSetting("invitedContactsSlots") != null);
		// The first slot holds the code and token the child needs.
		JSONObject sent = new JSONArray(SettingsFactory.create(app).getSetting("invitedContactsSlots")).getJSONObject(0);
		token = sent.getString("inviteToken");
		code = sent.getString("inviteCode");

		// the child's phone: this app with its data cleared
		app.deleteDatabase("familylocator.db");
		// The DAOs still point at the deleted database and must be made again.
		TestServer.dropProcessWideDaos();
		// The URL settings are written again after the wipe.
		TestServer.pointAt(SettingsFactory.create(app));
	}

	@Test
	public void childAcceptsTheTypedInvitationAndJoinsTheParentsAccountAsChild() throws Exception {
		SplashScreen splash = openSplash();
		splash.findViewById(R.id.btnDoInvite).performClick();
		// The invite button must open the screen where the token is typed.
		InviteScreenToken invite = open(InviteScreenToken.class, shadowOf(splash).getNextStartedActivity());

		SignUp signUp = acceptTyped(invite, token);
		((EditText) signUp.findViewById(R.id.etLogin)).setText("anna" + System.nanoTime() + "@example.com");
		((EditText) signUp.findViewById(R.id.etPassword)).setText("annas-secret");
		((EditText) signUp.findViewById(R.id.etRetypePassword)).setText("annas-secret");
		((CheckBox) signUp.findViewById(R.id.cbTerms)).setChecked(true);
		signUp.findViewById(R.id.btnDoSignUp).performClick();
		// Returns once sign-up starts the next screen, or once the progress dialog is gone.
		Intent setup = waitForStarted(signUp);

		assertEquals(DeviceSetup.class.getName(), setup.getComponent().getClassName());
		assertEquals(true, setup.getBooleanExtra("invited", false));
		assertEquals("child", setup.getStringExtra("profile"));
		String childId = SettingsFactory.create(app).getSetting("deviceId");
		// The child's own record says child, and the parent's device is known after joining.
		assertEquals("child", ApiClientFactory.create(app).getItem(childId).getCfgProperty("deviceUserType"));
		assertNotNull(ApiClientFactory.create(app).getItem(inviterId));
	}

	@Test
	public void wrongTokenShowsNotFoundAndOpensNoSignUp() throws Exception {
		InviteScreenToken invite = Robolectric.buildActivity(InviteScreenToken.class).setup().get();

		// No sign-up opens. waitForStarted returned because the progress dialog was replaced by
		// the error.
		assertNull(acceptTyped(invite, "wrong1"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.invite_alert_invalid_notfound), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void invitationSmsInTheInboxOpensTheSameSignUp() throws Exception {
		// Built from the app's own SMS template, so the code and token sit where the app looks for
		// them. The code goes into the |phone| slot.
		String sms = app.getString(R.string.sms_invite_model).replace("|name|", "Anna")
				.replace("|invitationUrlRedirect|", "http://familyapp.example/invite").replace("|phone|", code)
				.replace("|token|", token);
		RoboCursor inbox = new RoboCursor();
		inbox.setColumnNames(Arrays.asList("date", "body", "address"));
		// One inbox row. Only the body carries the invitation.
		inbox.setResults(new Object[][] {{System.currentTimeMillis(), sms, "+15550001111"}});
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), inbox);

		InviteInfo info = open(InviteInfo.class, shadowOf(openSplash()).getNextStartedActivity());
		info.findViewById(R.id.btnAcceptInvite).performClick();
		Intent signUp = waitForStarted(info);

		assertEquals(SignUp.class.getName(), signUp.getComponent().getClassName());
		assertEquals(token, signUp.getStringExtra("inviteToken"));
		assertEquals(code, signUp.getStringExtra("inviteCode"));
		assertEquals("child", signUp.getStringExtra("profile"));
	}

	@Test
	public void cancellingTheConnectionErrorEndsTheRequestThread() throws Exception {
		// the server cannot be reached: nothing listens on port 1
		SettingsFactory.create(app).putSetting("invitationsURL", "http://127.0.0.1:1/api/invitations");
		// The request fails, so no sign-up opens and the connection error dialog is shown.
		assertNull(acceptTyped(Robolectric.buildActivity(InviteScreenToken.class).setup().get(), token));
		// Cancelled before the next request, so that the thread of this one has ended.
		cancelConnectionError();

		InviteInfo info = open(InviteInfo.class,
				new Intent(app, InviteInfo.class).putExtra("inviteCode", code).putExtra("inviteToken", token));
		info.findViewById(R.id.btnAcceptInvite).performClick();
		// This accept fails the same way.
		assertNull(waitForStarted(info));
		cancelConnectionError();
	}

	@Test
	public void pickedInviteOfALongListStaysPickedWhenTheListIsDrawnAgain() {
		// Forty invites are more than the list shows at once, so rows get reused. The assertion
		// below checks this.
		Contact[] invites = new Contact[40];
		for (int i = 0; i < invites.length; i++)
			invites[i] = new Contact();
		ListView list = (ListView) open(InviteScreenList.class,
				new Intent(app, InviteScreenList.class).putExtra("invites", invites)).findViewById(R.id.lvInvites);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getChildCount() < invites.length);
		InviteProfileAdapter adapter = (InviteProfileAdapter) list.getAdapter();

		// Picking the second row must leave the first unpicked.
		list.getChildAt(1).findViewById(R.id.rbSelected).performClick();
		assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.rbSelected)).isChecked());
		// Drawing the list again must keep the pick.
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.rbSelected)).isChecked());
		assertSame(list.getItemAtPosition(1), adapter.getSelected());
		// the picked row, scrolled away and bound again to the third invite, shows that one unpicked and picks it
		View row = adapter.getView(2, list.getChildAt(1), list);
		assertFalse(((RadioButton) row.findViewById(R.id.rbSelected)).isChecked());
		row.findViewById(R.id.rbSelected).performClick();
		assertSame(list.getItemAtPosition(2), adapter.getSelected());
	}

	/** Taps Cancel on the connection error; the request thread that showed it ends. */
	private static void cancelConnectionError() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// A thread counts as the request thread while any of its frames names a class ending in
		// ConnectionError.
		BooleanSupplier ended = () -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.toString(stack).contains(".ConnectionError"));
		waitFor(ended);
		// Asserted again because waitFor returns without failing after its last try.
		assertTrue(ended.getAsBoolean());
	}

	private SplashScreen openSplash() {
		return Robolectric.buildActivity(SplashScreen.class).setup().get();
	}

	/** Types the code and the given token, accepts, and opens the sign-up it leads to, if any. */
	private SignUp acceptTyped(InviteScreenToken invite, String typedToken) throws Exception {
		((EditText) invite.findViewById(R.id.edPhoneNumber)).setText(code);
		((EditText) invite.findViewById(R.id.tvChar1)).setText(typedToken);
		invite.findViewById(R.id.btnAccept).performClick();
		Intent next = waitForStarted(invite);
		return next == null ? null : open(SignUp.class, next);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the request thread and the main looper run until the screen starts another one. */
	private static Intent waitForStarted(Activity screen) throws Exception {
		Intent[] next = {null};
		// getNextStartedActivity hands out each started activity only once, so it is kept in
		// next[0]. The wait also ends when the latest dialog is no longer a progress dialog.
		waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
				|| !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return next[0];
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// At most 500 × 20 ms = 10 s. It returns without failing, so callers check the result
		// themselves.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
