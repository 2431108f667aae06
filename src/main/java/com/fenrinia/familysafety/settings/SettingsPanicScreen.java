package com.fenrinia.familysafety.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.ContactsSelected;
import com.fenrinia.familysafety.ui.ContactsScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Panic button settings: the contacts the panic SMS goes to (panicContactsId, a JSON array of
 * contact ids), its text (uiPanicMessage), the seconds left to cancel it (uiPanicCancelTimeout)
 * and whether it carries the location (panicIncludeLocation). Changes are saved when the screen
 * pauses.
 */
public class SettingsPanicScreen extends Activity
{
	SettingsStore preferences;
	/**
	 * The list order is kept, because onPause writes the JSON array in this order.
	 */
	List<Long> contactIds = new ArrayList<Long>();
	Button contactsButton;
	EditText messageInput;
	EditText timeoutInput;
	CheckBox locationCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		preferences = SettingsFactory.create(this);

		// Null means nothing has been saved yet, and the list stays empty.
		String savedIds = preferences.getSetting("panicContactsId");
		if (savedIds != null)
		{
			try
			{
				// Parsing stops at the first entry that fails. Ids read before it stay in the
				// list.
				JSONArray json = new JSONArray(savedIds);
				for (int i = 0; i < json.length(); i++)
					contactIds.add(json.getLong(i));
			}
			catch (JSONException e)
			{
				// ids that do not parse are left out
			}
		}

		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		contactsButton = new Button(this);
		contactsButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Multiple choice among phone numbers, with the saved contacts already checked.
				ContactsScreen.cachedSelectedIds = new ArrayList(contactIds);
				Intent intent = new Intent(SettingsPanicScreen.this, ContactsScreen.class);
				intent.putExtra("selectOption", 30);
				intent.putExtra("selectType", 41);
				// onActivityResult checks for request code 100, so the two must change together.
				startActivityForResult(intent, 100);
			}
		});
		rootView.addView(contactsButton, rowParams);
		// Needs contactsButton to exist already, since it sets that button's text.
		showContactsCount();

		TextView messageLabel = new TextView(this);
		messageLabel.setText(R.string.panic_message);
		rootView.addView(messageLabel, rowParams);
		messageInput = new EditText(this);
		String message = preferences.getSetting("uiPanicMessage");
		// Only null falls back to the default text. A saved empty message stays empty.
		messageInput.setText(message != null ? message : getString(R.string.default_panic_message));
		rootView.addView(messageInput, rowParams);

		TextView timeoutLabel = new TextView(this);
		timeoutLabel.setText(R.string.panic_cancel_timeout);
		rootView.addView(timeoutLabel, rowParams);
		timeoutInput = new EditText(this);
		timeoutInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// With no saved timeout, setText(null) shows an empty field.
		timeoutInput.setText(preferences.getSetting("uiPanicCancelTimeout"));
		rootView.addView(timeoutInput, rowParams);

		locationCheck = new CheckBox(this);
		locationCheck.setText(R.string.panic_include_location);
		// Only the exact string "true" checks the box. A missing or different value leaves it
		// unchecked.
		locationCheck.setChecked("true".equals(preferences.getSetting("panicIncludeLocation")));
		rootView.addView(locationCheck, rowParams);

		setContentView(rootView);
	}

	private void showContactsCount()
	{
		contactsButton.setText(getString(R.string.panic_contacts) + " (" + contactIds.size() + ")");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK && data != null)
		{
			// Expects the "contacts" extra on every OK result. Each contactId must parse as a
			// long, or Long.valueOf throws.
			ArrayList<ContactsSelected> contacts = data.getParcelableArrayListExtra("contacts");
			// The picker's result replaces the list, so contacts left unchecked there are dropped.
			contactIds.clear();
			for (ContactsSelected contact : contacts)
				contactIds.add(Long.valueOf(contact.contactId));
			showContactsCount();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Runs on every pause, including when the picker opens, so edits are saved before leaving
		// the screen.
		JSONArray ids = new JSONArray();
		for (Long id : contactIds)
			ids.put(id);
		preferences.putSetting("panicContactsId", ids.toString());
		// The message is saved even when empty, unlike the timeout.
		preferences.putSetting("uiPanicMessage", messageInput.getText().toString());
		// An empty timeout keeps the panic dialog's own default.
		String timeout = timeoutInput.getText().toString();
		if (!TextUtils.isEmpty(timeout))
			preferences.putSetting("uiPanicCancelTimeout", timeout);
		preferences.putSetting("panicIncludeLocation", locationCheck.isChecked() ? "true" : "false");
	}
}
