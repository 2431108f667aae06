/*
 * Runs the panic flow as a fullscreen activity. It shows a countdown dialog and, unless the user
 * cancels in time, stores a panic notification, enables sync on that store and texts the selected
 * contacts. onCreate chooses the path: with no device id the user goes to SplashScreen, and a
 * device without telephony goes straight to the countdown. With telephony but no saved contacts,
 * an alert offers setup instead. The static panicDialogOpen guard is set before either dialog is
 * shown and is cleared by the cancel, dismiss and timeout handlers, so a second launch while one
 * is open finishes at once.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.dataAcquirer.LocationEngine;
import com.brarinix.fenrinia.api.notification.LocalStore;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.reading.ReadingRepository;
import com.brarinix.fenrinia.api.reading.ReadingRepositoryFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.SmsSender;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.SplashScreen;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class WidgetDialogPanic extends Activity {

	Dialog dialog;
	TextView counterView;
	CountDownTimer countdownTimer;
	/**
	 * Used only when no uiPanicCancelTimeout setting exists.
	 */
	public int countdownTimeoutMillis = 6000;
	/**
	 * Serves both as the timer's tick interval and as the divisor PanicCountdownTimer uses for the
	 * on-screen count.
	 */
	public int tickIntervalMillis = 1000;
	LocalStore panicSender;
	/**
	 * Filled by showPanicDialog from the stored reading. When it stays null, the notification and
	 * the SMS go out without coordinates.
	 */
	private Location lastLocation;
	Activity activity;
	/**
	 * Static, so it spans every instance of this activity. Each exit path must reset it to false,
	 * or later launches finish immediately.
	 */
	public static boolean panicDialogOpen = false;
	Context context;
	Vibrator vibrator;
	private Button cancelButton;
	private SettingsStore preferences;
	private ReadingRepository locationProvider;
	private Typeface typeface;
	private SignInManager sessionState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A panic flow already on screen takes priority, and this launch closes without touching
		// it.
		if (panicDialogOpen) {
			this.finish();
			return;
		} else {

			// requestWindowFeature must come before setContentView, or Android throws.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			context = this;
			activity = this;
			this.setContentView(R.layout.transparent_screen);

			sessionState = new SignInManager(this);
			preferences = SettingsFactory.create(context);
			panicSender = StoreFactory.createStore(context);
			locationProvider = ReadingRepositoryFactory.create(context);
			typeface = FontLoader.createTypeface(5,
					context);

			LocationEngine tracker = new LocationEngine(context, MapHelper
					.createActRecognitionIntent(context));
			// Asks for a fresh fix now, but showPanicDialog reads whatever reading is already in
			// the repository.
			tracker.requestLocationNow();

			if (!SignInManager.isDeviceIdEmpty()) {

				// Without telephony, sendPanicMessage sends no SMS, so contacts are not required
				// and only the stored notification goes out when the countdown ends.
				if (hasTelephony() == false) {

					panicDialogOpen = true;

					showPanicDialog();

				} else {

					// getSelectedContacts() runs twice here, and on first use it also writes an
					// empty list to settings.
					if (getSelectedContacts() != null
							&& getSelectedContacts().size() > 0) {

						panicDialogOpen = true;

						showPanicDialog();

					} else {

						// The guard is set for this alert too, and PanicActivityCancelListener and
						// PanicActivityDismissListener clear it.
						panicDialogOpen = true;
						AlertDialog alertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(this,
										android.R.style.Theme_Holo_Light_Dialog))
								.create();

						// The panic icon is scaled to 30 dp, converted to pixels, for the alert
						// title.
						int dp = MapHelper.dpToPx(30, context);
						Bitmap icon = BitmapFactory.decodeResource(
								this.getResources(), R.drawable.ic_panic);
						Bitmap resizedicon = Bitmap
								.createScaledBitmap(icon, dp, dp, false);

						alertDialog.setIcon(new BitmapDrawable(this
								.getResources(), resizedicon));
						alertDialog.setMessage(context
								.getString(R.string.need_select_contact_panic)
								+ "\n\n"
								+ context
										.getString(R.string.need_select_contact_panic_2));
						alertDialog.setTitle(context
								.getString(R.string.panic_button));
						alertDialog.setCancelable(true);
						alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
								context.getString(R.string.setup),
								new PanicSetupClickListener(this));
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context
								.getString(R.string.cancel),
								new PanicDismissClickListener(this));
						alertDialog.setOnCancelListener(new PanicActivityCancelListener(this));
						alertDialog.setOnDismissListener(new PanicActivityDismissListener(this));
						alertDialog.show();

					}

				}

			} else {
				// The flow needs a device id, so without one the user goes to SplashScreen and
				// this activity closes.
				Intent goToSettings = new Intent(context, SplashScreen.class);
				goToSettings.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				this.startActivity(goToSettings);
				this.finish();
			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(activity);
		AnalyticsTracker.logEvent("open", "panicDialog_actSelf");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the countdown dialog is held in dialog; the no-contacts alert is not dismissed
		// here.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		AnalyticsTracker.endSession();
	}

	/**
	 * Reads the panicContactsId setting as a JSON array of longs and returns null only when
	 * preferences is null. A missing setting is initialised to "[]" and gives an empty list. An
	 * element that isn't a long is logged and skipped, so ["x", 5] gives [5]. Text that isn't a
	 * JSON array is logged and gives an empty list.
	 */
	private List<Long> getSelectedContacts() {

		List<Long> result = new ArrayList<Long>();

		if (preferences != null) {
			if (preferences.getSetting("panicContactsId") != null) {
				JSONArray json;
				try {
					json = new JSONArray(preferences
							.getSetting("panicContactsId"));

					for (int i = 0; i < json.length(); i++) {
						try {
							result.add(json.getLong(i));
						} catch (Exception e) {
							Log.e(this.getClass().getName(),
									"getSelectedContacts() b: " + e.getMessage());
						}
					}
				} catch (Exception e) {
					Log.e(this.getClass().getName(),
							"getSelectedContacts() a: " + e.getMessage());
				}

			} else {

				preferences.putSetting("panicContactsId", "[]");

			}

		} else {
			result = null;
		}

		return result;

	}

	/**
	 * Builds and starts the countdown dialog. It reuses an existing dialog object but sets its
	 * content again, and it wires the Cancel button and cancel-by-back to stop the timer.
	 */
	private void showPanicDialog() {

		DeviceStatus lastReading = locationProvider.findReading(
				preferences.getSetting("deviceId"));
		this.lastLocation = lastReading != null ? lastReading.getLocation() : null;

		if (dialog == null)
			dialog = new Dialog(WidgetDialogPanic.this, R.style.ThemeDialogCustomZM);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_panic);
		dialog.setCanceledOnTouchOutside(true);
		cancelButton = (Button) dialog.findViewById(R.id.btnPanicCancel);
		counterView = (TextView) dialog.findViewById(R.id.tvPanicCounter);
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		TextView panicTitle = (TextView) dialog.findViewById(R.id.tvPanic);
		TextView sendAlertText = (TextView) dialog
				.findViewById(R.id.tvSendAlert);

		counterView.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		panicTitle.setTypeface(typeface);
		sendAlertText.setTypeface(typeface);

		long timeoutMillis = countdownTimeoutMillis;

		// look for panic timeout configuration
		String panicTimeout = null;
		SettingsStore store = SettingsFactory.create(context);
		panicTimeout = store.getSetting("uiPanicCancelTimeout");

		if (panicTimeout != null) {

			// The setting is in seconds, and one is added: "5" gives (5 + 1) * 1000 = 6000 ms, the
			// same as the default.
			Long timeout = Long.parseLong(panicTimeout);
			timeoutMillis = (timeout + 1) * 1000;

		}

		// start countdown for cancel panic
		countdownTimer = new PanicCountdownTimer(this, timeoutMillis, tickIntervalMillis);
		countdownTimer.start();

		cancelButton.setOnClickListener(new PanicCancelClickListener(this));
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new PanicDialogCancelListener(this));

	}

	/**
	 * Texts the panic message to the saved contacts, only on devices with telephony. An empty
	 * contact list is still passed to SmsSender.
	 */
	public final void sendPanicMessage() {

		AnalyticsTracker.logEvent("close", "panicDialog_panicSent");

		if (hasTelephony() == true && context != null) {

			List<Long> selectedContacts = getSelectedContacts();

			if (selectedContacts != null) {

				SmsSender sms = new SmsSender(context);

				String panicMessage = getPanicMessage();

				// Coordinates are appended only if SmsSender allows it and showPanicDialog found a
				// location.
				if (SmsSender.isLocationIncluded() && this.lastLocation != null) {

					String lat = String.valueOf(this.lastLocation.getLatitude());
					String lng = String
							.valueOf(this.lastLocation.getLongitude());

					// Each coordinate string is cut to 10 characters, so 51.50735091 becomes
					// 51.5073509.
					if (lat.length() > 10) {
						lat = String.valueOf(this.lastLocation.getLatitude())
								.substring(0, 10);
					}
					if (lng.length() > 10) {
						lng = String.valueOf(this.lastLocation.getLongitude())
								.substring(0, 10);
					}

					// The result is the message, a space, the URL description, a space, then the
					// URL with lat:lng appended directly.
					panicMessage = panicMessage + " "
							+ context.getResources().getString(R.string.panic_url_desc) + " "
							+ context.getResources().getString(R.string.panic_url) + lat + ":"
							+ lng;
				}

				sms.setMessage(panicMessage);
				sms.setContacts(selectedContacts);
				sms.sendSmsToContacts();

			}

		}
	}

	public final void startPanicAlertThread() {

		Runnable r = new PanicAlertRunnable(this);

		new Thread(r).start();
	}

	/**
	 * Stores a panic notification in panicSender. The message comes from getPanicMessage and the
	 * time is the current epoch seconds; coordinates are added only when lastLocation is known.
	 */
	public final void sendPanicRequest() {

		Notification notification = new Notification();
		notification.setTimestamp(Utils.epochSeconds(Calendar.getInstance()));
		notification.setMessage(getPanicMessage());
		notification.setTitle(context.getString(R.string.default_panic_title));
		notification.setStatus("n");
		notification.setSeverity("panic");
		notification.setPlace("device-messenger");
		notification.setDestDevices(context.getApplicationContext());

		if (lastLocation != null) {
			notification.setLocation(lastLocation.getLatitude(),
					lastLocation.getLongitude());
		}

		panicSender.saveNotification(notification);

	}

	/**
	 * The uiPanicMessage setting overrides the default panic message string; with no setting, the
	 * default is used.
	 */
	private String getPanicMessage() {

		String panicMessage = null;
		SettingsStore store = SettingsFactory.create(context
				.getApplicationContext());
		panicMessage = store.getSetting("uiPanicMessage");

		if (panicMessage == null)
			panicMessage = context.getString(R.string.default_panic_message);

		return panicMessage;

	}

	private boolean hasTelephony() {

		return this.context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY);
	}

	@Override
	public void onResume() {
		super.onResume();

		ZmApplication.onBackground();

	}

	@Override
	public void onPause() {
		super.onPause();

		ZmApplication.onBackground();

	}

}
