package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.alert.AlertManager;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.AlertConstants;

/**
 * The SMS words from the side menu: words added and removed make one alert, here and on the server, that holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsWordsJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void wordsAddedAndRemovedAreOneAlertOnTheServer() throws Exception {
		Application app = TestServer.signedUpPhone();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		DirtyWordsAlertScreen screen = new DirtyWordsAlertScreen();
		// What Main.showScreen runs once the side menu has closed.
		new MainFragmentTask(main, screen).run();
		// Runs the posted fragment work, so the screen has its view before any button is used.
		shadowOf(Looper.getMainLooper()).idle();

		addWord(screen, "bad");
		// a keyboard often ends a word with a space
		addWord(screen, "worse ");
		addWord(screen, "worst");
		// the newest word shows first: "bad" is the last row
		screen.wordsAdapter.getView(2, null, null).findViewById(R.id.deleteWordButton).performClick();
		// Moves the main looper on by 250 ms, so that work the delete posted with a delay runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

		JSONArray alerts = AreaAlertJobTest.serverAlertsOnceSynced(app);
		// There is one alert for all the words, both on the server and locally.
		assertEquals(1, alerts.length());
		assertEquals(1, AlertManager.getInstance(app).queryActiveList(AlertConstants.smsWordsTypes).size());
		JSONObject data = alerts.getJSONObject(0).getJSONObject("data");
		assertEquals("[{\"word\":\"worse\"},{\"word\":\"worst\"}]", data.getJSONArray("words").toString());
		assertEquals(app.getString(R.string.sms_alert_default_title), data.getJSONObject("info").getString("title"));
	}

	/** The add button, a word typed in its dialog, then Add. */
	private static void addWord(DirtyWordsAlertScreen screen, String word) {
		screen.getView().findViewById(R.id.btnIncludeDirtyWords).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The word goes into the screen's field, which the dialog shows, before Add is pressed.
		screen.alertTextView.setText(word);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
