package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.ContactAdapter;
import com.fenrinia.familysafety.adapters.items.ContactsSelected;
import com.fenrinia.familysafety.adapters.items.ContactEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks contacts from the address book. Extras: selectOption 31 picks one contact and returns at
 * once, 30 picks several and returns on OK; selectType 41 lists phone numbers, 40 e-mail
 * addresses. The picked contacts come back under "contacts" as ContactsSelected.
 */
public class ContactsScreen extends Activity
{
	Context context;
	ArrayList items = new ArrayList();
	/**
	 * Both lists receive every loaded entry. The returned selection is read from allItems.
	 */
	ArrayList allItems = new ArrayList();
	List selectedIds;
	/**
	 * The last selection; callers may set it to preselect contacts by id.
	 */
	public static List cachedSelectedIds;
	/**
	 * These are static, so every instance shares them, and each onCreate overwrites them from its
	 * own extras.
	 */
	static int choiceMode;
	static int emailMode;
	ContactAdapter adapter;
	ListView listView;
	EditText searchInput;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		// Without extras the screen picks a single contact (31) and lists phone numbers (41).
		choiceMode = getIntent().getIntExtra("selectOption", 31);
		emailMode = getIntent().getIntExtra("selectType", 41);

		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);

		searchInput = new EditText(this);
		searchInput.setSingleLine(true);
		rootView.addView(searchInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		listView = new ListView(this);
		rootView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		// A single pick returns as soon as it is made; several picks need a button.
		if (choiceMode == 30)
		{
			Button doneButton = new Button(this);
			doneButton.setText(R.string.ok);
			doneButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					refreshContacts();
				}
			});
			rootView.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		setContentView(rootView);
		// The contacts are read in a task, off the UI thread.
		new ContactsLoadTask(this).execute();
	}

	final void showProgress()
	{
		progressDialog = ProgressDialog.show(context, null, getString(R.string.loading));
	}

	/**
	 * Reads the contacts that have a phone number (selectType 41) or an e-mail address (40), one
	 * entry per contact, sorted by name. Runs off the UI thread.
	 */
	final void loadContacts()
	{
		// The cached list is reused as the same object, not copied, so changes to selectedIds also
		// change cachedSelectedIds.
		selectedIds = cachedSelectedIds != null ? cachedSelectedIds : new ArrayList();

		ContentResolver resolver = getContentResolver();
		Cursor cursor;
		if (emailMode == 40)
		{
			cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.CONTACT_ID,
							ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS},
					null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		}
		else
		{
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
		}
		// With no cursor, both lists stay empty.
		if (cursor == null)
			return;

		// A contact with several numbers or addresses is listed once; e-mail addresses are kept
		// keyed by their data row id, so one can be chosen.
		HashMap<Long, ContactEntry> entries = new HashMap<Long, ContactEntry>();
		while (cursor.moveToNext())
		{
			int rowId = cursor.getInt(0);
			long contactId = cursor.getLong(1);
			String name = cursor.getString(2);
			String value = cursor.getString(3);
			ContactEntry entry = entries.get(contactId);
			if (entry == null)
			{
				// In phone mode, the first number read for a contact becomes its number and later
				// ones are dropped. In e-mail mode the number is null.
				entry = new ContactEntry(contactId, name, emailMode == 40 ? null : value, null);
				entries.put(contactId, entry);
				// The lists follow the cursor's name order; the map is only there to find a
				// contact again.
				items.add(entry);
				allItems.add(entry);
			}
			if (emailMode == 40)
				entry.addEmail(rowId, value);
		}
		cursor.close();
	}

	/**
	 * Returns the selected contacts to the caller and closes the screen.
	 */
	final void refreshContacts()
	{
		ArrayList<ContactsSelected> contacts = new ArrayList<ContactsSelected>();
		for (ContactEntry item : (ArrayList<ContactEntry>) allItems)
		{
			// The selection comes from ContactAdapter's static list, not from selectedIds. When it
			// is null, nothing is returned.
			if (ContactAdapter.selectedIds != null && ContactAdapter.selectedIds.contains(item.getId()))
			{
				contacts.add(new ContactsSelected(String.valueOf(item.getId()), item.getTitle(), item.getSubtitle(),
						item.getEmail(item.getSelectedIndex()), null));
			}
		}
		Intent result = new Intent();
		result.putParcelableArrayListExtra("contacts", contacts);
		// OK is returned even when no contact was picked, with an empty list.
		setResult(RESULT_OK, result);
		finish();
	}
}
