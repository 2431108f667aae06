/*
 * Collects a contact name, a phone number or email, and a profile value, then asks the invite
 * service to create an invitation for that contact. intentType comes from the launching intent and
 * picks phone mode (1, the default) or email mode (0). That choice sets the field label, the input
 * type and which contact picker opens. The picker result comes back through onActivityResult under
 * request code 100 and fills the form. submitInvite then copies the form into selectedContact,
 * which the callbacks, sendInviteMessage and saveInvitedContact read later.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.invite.InviteService;
import com.brarinix.fenrinia.api.invite.InviteManager;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.fenrinia.appconfig.AppInfo;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.SpinnerItemAdapter;
import com.fenrinia.familysafety.adapters.items.ContactsSelected;
import com.fenrinia.familysafety.general.PackageConfigLoader;
import com.fenrinia.familysafety.general.SmsSender;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendInviteScreen extends Activity {
	Context context;
	private Activity activity;

	InviteService inviteRequest;
	ProgressDialog sendingDialog;

	/**
	 * This is 1 (phone) unless the launching intent carries an intentType extra; 0 selects email
	 * mode.
	 */
	int intentType = 1;
	private TextView emailOrPhoneLabel;

	private Button sendTextButton;
	private ImageView searchButton;
	private DataStore apiClient;
	private String deviceId;
	DeviceConfig deviceSession;
	SettingsStore preferences;
	EditText emailOrPhoneInput;
	EditText contactNameInput;
	/**
	 * This is filled from the picked contact in onActivityResult, or created in submitInvite when
	 * nothing was picked. The send, save and dialog steps all read it.
	 */
	ContactsSelected selectedContact;
	/**
	 * This starts null, and submitInvite refuses to send while it is null or empty.
	 */
	String inviteProfile = null;

	private static PackageConfigLoader appUtils = new PackageConfigLoader();

	private View.OnClickListener sendClickListener = new SendInviteButtonClickListener(
			this);

	// validates the form and sends the invitation through the invite service
	static void submitInvite(SendInviteScreen screen) {
		String name = screen.contactNameInput.getText().toString();
		String emailOrPhone = screen.emailOrPhoneInput.getText().toString();
		// The name, address and profile checks all fail to the same all-fields-required dialog, so
		// the user is not told which field is empty.
		if (name != null && name.length() > 0) {
			if (emailOrPhone != null && emailOrPhone.length() > 0) {
				if (screen.inviteProfile != null && screen.inviteProfile.length() > 0) {
					// The progress dialog cannot be cancelled by the back key or an outside touch,
					// so the user cannot dismiss it while the request runs.
					screen.sendingDialog = new ProgressDialog(screen.context);
					screen.sendingDialog.setMessage(screen
							.getString(R.string.sending_invitation));
					screen.sendingDialog.setCancelable(false);
					screen.sendingDialog.setCanceledOnTouchOutside(false);
					screen.sendingDialog.show();

					// A contact picked earlier is reused. It keeps its contactId, while the typed
					// name and address overwrite its fields.
					if (screen.selectedContact == null)
						screen.selectedContact = new ContactsSelected();

					screen.selectedContact.displayName = name;
					screen.selectedContact.label = screen.inviteProfile;
					// Only the field for the current mode is written; the other keeps any value
					// from a picked contact. In phone mode, for example, a picked contact's email
					// is still passed to createInvite.
					if (screen.intentType == 1) {
						screen.selectedContact.phoneNumber = emailOrPhone;
					} else {
						screen.selectedContact.email = emailOrPhone;
					}

					AnalyticsTracker.logEvent("clk", "sendInvite_sendInviteBtn");
					// The two null arguments pass no handler for the middle callback slots.
					screen.inviteRequest = new InviteManager(screen.context,
							screen.onInviteSuccess, null, null,
							screen.onInviteFailure);
					screen.inviteRequest.createInvite(
							screen.selectedContact.displayName,
							screen.selectedContact.email,
							screen.selectedContact.phoneNumber,
							screen.selectedContact.label);
				} else {
					screen.showMessageDialog(R.string.all_fields_are_required, false);
				}
			} else {
				screen.showMessageDialog(R.string.all_fields_are_required, false);
			}
		} else {
			screen.showMessageDialog(R.string.all_fields_are_required, false);
		}
	}

	/**
	 * Any selectType other than 40 is sent as 41. The result returns to onActivityResult under
	 * request code 100.
	 */
	static void openContactPicker(SendInviteScreen screen, int selectType) {
		Intent intent = new Intent(screen.context, ContactsScreen.class);
		intent.putExtra("selectOption", 31);
		if (selectType == 40) {
			intent.putExtra("selectType", 40);
		} else {
			intent.putExtra("selectType", 41);
		}
		screen.startActivityForResult(intent, 100);
	}

	// stores the invited contact in the settings unless the token is already saved
	static void saveInvitedContact(SendInviteScreen screen, String token,
			Integer inviteCode) {
		boolean alreadySaved = false;
		// These fall back to the activity itself and create the settings store on demand, so the
		// method does not depend on those fields already being set.
		if (screen.context == null)
			screen.context = screen;

		if (screen.preferences == null)
			screen.preferences = SettingsFactory.create(screen.context);

		String savedSlots = screen.preferences.getSetting("invitedContactsSlots");
		JSONArray slots;
		if (savedSlots == null) {
			slots = new JSONArray();
		} else {
			// If the stored slots do not parse as a JSON array, the method returns without saving
			// and leaves the stored value unchanged.
			try {
				slots = new JSONArray(savedSlots);
			} catch (Exception e) {
				screen.getClass().getName();
				return;
			}
		}

		try {
			// A slot whose inviteToken equals the new token marks it as saved, so saving the same
			// token twice adds no second slot. Slots without that key are skipped.
			for (int index = 0; index < slots.length(); index++) {
				JSONObject slot = slots.getJSONObject(index);
				if (slot.has("inviteToken") && slot.get("inviteToken").equals(token))
					alreadySaved = true;
			}

			if (!alreadySaved) {
				JSONObject slot = new JSONObject();
				slot.put("destName", screen.selectedContact.displayName);
				// Phone mode stores destPhone and any other mode stores destEmail. Every slot also
				// gets inviteCode, inviteToken and the profile label, and the whole array is
				// written back as one string.
				if (screen.intentType == 1) {
					slot.put("destPhone", screen.selectedContact.phoneNumber);
				} else {
					slot.put("destEmail", screen.selectedContact.email);
				}
				slot.put("inviteCode", inviteCode);
				slot.put("inviteToken", token);
				slot.put("destProfile", screen.selectedContact.label);
				slots.put(slot);
				screen.preferences.putSetting("invitedContactsSlots", slots.toString());
			}
		} catch (Exception e) {
			screen.getClass().getName();
		}
	}

	// derives a six digit code from the device id
	static Integer getInviteCode(SendInviteScreen screen) {
		Integer code;
		// Without a settings store, the code is 0.
		if (screen.preferences == null) {
			code = 0;
		} else {
			String storedDeviceId = screen.preferences.getSetting("deviceId");
			// The stored deviceId must be a decimal integer, or parseInt throws. The code is the
			// last six characters of deviceId plus 406219. For example, 123 gives 406342, and
			// 593800 gives 1000019, whose last six characters 000019 become 19. So the code can
			// have fewer than six digits.
			String shifted = String.valueOf(Integer.parseInt(storedDeviceId) + 406219);
			code = Integer.valueOf(shifted.substring(shifted.length() - 6,
					shifted.length()));
		}
		return code;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_invite_screen);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("intentType")) {
				intentType = bundle.getInt("intentType");
			}
		}

		emailOrPhoneLabel = (TextView) findViewById(R.id.tvEmailOrPhone);
		emailOrPhoneLabel = (TextView) findViewById(R.id.tvEmailOrPhone);
		contactNameInput = (EditText) findViewById(R.id.etContactName);
		emailOrPhoneInput = (EditText) findViewById(R.id.etEmailOrPhone);
		searchButton = ((ImageView) findViewById(R.id.ivBtnSearch));
		sendTextButton = (Button) findViewById(R.id.btnSendText);
		sendTextButton.setOnClickListener(sendClickListener);

		Spinner spItem = (Spinner) this.findViewById(R.id.spContactProfile);
		if (spItem != null) {
			SpinnerItemAdapter adapter = new SpinnerItemAdapter(context);
			adapter.setTitles(java.util.Arrays.asList(getResources()
					.getStringArray(R.array.childAgeWhitoutSelectArray)));
			adapter.setItems(java.util.Arrays.asList(getResources()
					.getStringArray(R.array.childAgeValuesWhitoutSelectArray)));
			adapter.setDescriptions(java.util.Arrays.asList(getResources()
					.getStringArray(R.array.childAgeDescWhitoutSelectArray)));
			spItem.setAdapter(adapter);
			spItem.setOnItemSelectedListener(new InviteSpinnerItemSelectedListener(
					this));
		}

		preferences = SettingsFactory
				.create(context);
		// The deviceId saved in settings is the key used to load this device's record from the API
		// store.
		deviceId = preferences.getSetting("deviceId");
		apiClient = ApiClientFactory.create(context);
		deviceSession = apiClient
				.getItem(deviceId);

		// Mode 0 sets up email entry; every other value sets up the phone label, the phone keypad
		// and the phone contact picker.
		if (intentType == 0) {
			if (emailOrPhoneLabel != null)
				emailOrPhoneLabel.setText(context.getString(R.string.email_label));

			if (contactNameInput != null)
				contactNameInput.setFocusableInTouchMode(true);

			if (emailOrPhoneInput != null)
				emailOrPhoneInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			if (searchButton != null)
				searchButton.setOnClickListener(new PickEmailContactClickListener(
						this));
		} else {
			if (emailOrPhoneLabel != null)
				emailOrPhoneLabel.setText(context.getString(R.string.phone_number_label));

			if (emailOrPhoneInput != null)
				emailOrPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

			if (contactNameInput != null)
				contactNameInput.setFocusable(true);

			if (searchButton != null)
				searchButton.setOnClickListener(new PickPhoneContactClickListener(
						this));
		}
	}

	/**
	 * Passed to InviteManager in submitInvite as the success and failure callbacks.
	 */
	Runnable onInviteSuccess = new SendInviteTask(this);

	Runnable onInviteFailure = new SendInviteTimeoutTask(this);

	public final void sendInviteMessage(String token, Integer ownerPhone) {
		// This needs a token of at least six characters. A shorter or null token shows an error
		// dialog with a resend button instead. The SMS always goes to selectedContact.phoneNumber,
		// and nothing is sent if context is null.
		if (token != null && token.length() >= 6) {

			if (context != null) {
				AppInfo appInfoModel = appUtils.loadAppInfo(context);
				// |appId| in the redirect template becomes the app category. The finished redirect
				// then goes into the message template together with the contact name, the token
				// and the owner phone.
				String urlRedirect = getString(R.string.invite_url_redirect)
						.replace("|appId|",
								String.valueOf(appInfoModel.category));

				String message = getString(R.string.sms_invite_model)
						.replace("|name|", selectedContact.displayName)
						.replace("|invitationUrlRedirect|", urlRedirect)
						.replace("|token|", token)
						.replace("|phone|", String.valueOf(ownerPhone));

				SmsSender sms = new SmsSender(context);
				sms.setPhoneNumber(selectedContact.phoneNumber);
				sms.setMessage(message);
				sms.sendSms();
			}
		} else {
			showMessageDialog(
					R.string.no_error_getting_info_for_date, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ZmApplication.onForeground();
	}

	@Override
	public void onPause() {
		super.onPause();
		ZmApplication.onBackground();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		AnalyticsTracker.startSession(activity);
		AnalyticsTracker.logEvent("open", "sendInvite_actSelf");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		AnalyticsTracker.endSession();
	}

	/**
	 * The dialog always has an OK button. showSend adds a resend button, which the token error
	 * uses and the missing-field messages do not.
	 */
	public final void showMessageDialog(int messageId, boolean showSend) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

		dialogBuilder.setTitle(R.string.contact_invitation);
		dialogBuilder.setMessage(messageId);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setNegativeButton(android.R.string.ok,
				new SendInviteDismissClickListener(this));

		if (showSend)
			dialogBuilder.setPositiveButton(R.string.resend,
					new SendInviteOkDismissClickListener(this));

		dialogBuilder.show();
	}

	public final void showInviteSentDialog() {
		String defaultInvitationSentMsg = context
				.getString(R.string.popup_invitation_sms_sent);
		// Email mode (0) uses the email-sent text and every other mode the SMS-sent text. In both,
		// |name| becomes the contact's display name.
		if (intentType == 0) {
			defaultInvitationSentMsg = context
					.getString(R.string.popup_invitation_email_sent);
		}

		String invitationSentMsg = defaultInvitationSentMsg.replace("|name|",
				selectedContact.displayName);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setTitle(R.string.contact_invitation);
		dialogBuilder.setMessage(invitationSentMsg);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setNegativeButton(android.R.string.ok,
				new SendInviteFinishClickListener(this));

		dialogBuilder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, and only request code 100 from openContactPicker is
		// handled.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 100:
				try {
					Bundle b = data.getExtras();
					ArrayList<ContactsSelected> cobjs = b.getParcelableArrayList("contacts");
					if (cobjs != null && cobjs.size() > 0) {
						// Only the first returned contact is used, copied field by field into a
						// new ContactsSelected.
						selectedContact = new ContactsSelected(cobjs.get(0).contactId, cobjs
								.get(0).displayName, cobjs.get(0).phoneNumber, cobjs.get(0)
								.email, cobjs.get(0).label);

						if (contactNameInput != null)
							contactNameInput.setText(cobjs.get(0)
									.displayName);

						if (intentType == 0) {
							if (emailOrPhoneInput != null)
								emailOrPhoneInput.setText(cobjs.get(0)
										.email);
						} else {
							if (emailOrPhoneInput != null)
								emailOrPhoneInput.setText(cobjs.get(0)
										.phoneNumber);
						}
					}
				} catch (Exception ex) {
					// Any failure while reading the result, such as a null data intent, shows the
					// choose-contact error dialog instead.
					showMessageDialog(
							R.string.error_choose_contact, false);
					this.getClass().getName();
				}
				break;
			}
		}
	}
}
