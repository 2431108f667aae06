package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adds a panic contact by phone number: the number is looked up in the address book and the
 * contact's id is added to panicContactsId.
 */
public class AddContactScreen extends Activity
{
	/**
	 * Gives the contact entered in the dialog.
	 */
	interface ContactPicker
	{
		Object getContact();
	}

	Dialog dialog;
	ContactPicker contactPicker;
	Object contact;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Button addButton = new Button(this);
		addButton.setText(R.string.add);
		addButton.setOnClickListener(new ShowContactDialogListener(this));
		rootView.addView(addButton, rowParams);

		Button contactsButton = new Button(this);
		contactsButton.setText(R.string.panic_contacts);
		contactsButton.setOnClickListener(new ContactActionListener(this));
		rootView.addView(contactsButton, rowParams);

		setContentView(rootView);
	}

	static Dialog createContactDialog(AddContactScreen screen)
	{
		// Final so the ContactPicker below can read the number typed when it is asked.
		final EditText phoneInput = new EditText(screen);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		// Replaced each time a dialog is built, so it always reads the newest dialog's field.
		screen.contactPicker = new ContactPicker()
		{
			public Object getContact()
			{
				return phoneInput.getText().toString();
			}
		};
		return new AlertDialog.Builder(screen)
				.setTitle(R.string.phone_number_label)
				.setView(phoneInput)
				.setPositiveButton(R.string.save, new SaveContactListener(screen))
				.setNegativeButton(R.string.cancel, new ClearContactDialogListener(screen))
				.create();
	}

	/**
	 * Adds the address-book contact with this phone number to the panic contacts, once.
	 */
	static void saveContact(AddContactScreen screen, Object contact)
	{
		Long contactId = null;
		// contact must be a String. Encoding keeps characters such as + or # from breaking the
		// lookup URI.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode((String) contact));
		Cursor cursor = screen.getContentResolver().query(uri, new String[] {PhoneLookup._ID}, null, null, null);
		if (cursor != null)
		{
			// When several contacts share the number, the first row returned is used.
			if (cursor.moveToFirst())
				contactId = cursor.getLong(0);
			cursor.close();
		}
		// No match, or a null cursor, shows a message and saves nothing.
		if (contactId == null)
		{
			Toast.makeText(screen, R.string.error_choose_contact, Toast.LENGTH_SHORT).show();
			return;
		}

		SettingsStore preferences = SettingsFactory.create(screen);
		JSONArray ids = getPanicContacts(preferences);
		// Keeps each id at most once. optLong reads an entry that is not a number as 0.
		for (int i = 0; i < ids.length(); i++)
		{
			if (ids.optLong(i) == contactId.longValue())
				return;
		}
		ids.put(contactId);
		preferences.putSetting("panicContactsId", ids.toString());
	}

	/**
	 * Tells how many panic contacts there are.
	 */
	static void showContactActions(AddContactScreen screen)
	{
		// Counts every saved entry, including any that are not valid ids.
		int total = getPanicContacts(SettingsFactory.create(screen)).length();
		new AlertDialog.Builder(screen)
				.setTitle(R.string.panic_contacts)
				.setMessage("" + total)
				.setPositiveButton(R.string.ok, new AddContactDismissListener(screen))
				.create().show();
	}

	private static JSONArray getPanicContacts(SettingsStore preferences)
	{
		String saved = preferences.getSetting("panicContactsId");
		try
		{
			// A missing or unparsable setting reads as an empty array, so callers never get null.
			return saved != null ? new JSONArray(saved) : new JSONArray();
		}
		catch (JSONException e)
		{
			return new JSONArray();
		}
	}
}
