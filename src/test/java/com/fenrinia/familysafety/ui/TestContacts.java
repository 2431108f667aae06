package com.fenrinia.familysafety.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

/**
 * The phone's contacts, which this host lacks: contacts and their phone numbers as the contacts
 * provider answers them. Register it with {@code Robolectric.setupContentProvider(TestContacts.class,
 * "com.android.contacts")}.
 */
public class TestContacts extends ContentProvider {

	private SQLiteDatabase contacts;

	@Override
	public boolean onCreate() {
		// An in-memory database that lasts only as long as this provider.
		contacts = SQLiteDatabase.create(null);
		contacts.execSQL("CREATE TABLE contacts (" + Contacts._ID + " INTEGER PRIMARY KEY, " + Contacts.DISPLAY_NAME
				+ " TEXT, " + Contacts.HAS_PHONE_NUMBER + " INTEGER)");
		// phones.contact_id holds the _id of a row in contacts.
		contacts.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY, " + Phone.CONTACT_ID + " INTEGER, "
				+ Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT, " + Phone.TYPE + " INTEGER)");
		return true;
	}

	/** Adds a contact with one mobile number; returns the contact's id. */
	public long add(String name, String mobile) {
		return add(name, mobile, Phone.TYPE_MOBILE);
	}

	/** Adds a contact with one number of the given type; returns the contact's id. */
	public long add(String name, String number, int type) {
		ContentValues contact = new ContentValues();
		contact.put(Contacts.DISPLAY_NAME, name);
		// Every contact added here has a phone number.
		contact.put(Contacts.HAS_PHONE_NUMBER, 1);
		long id = contacts.insert("contacts", null, contact);
		ContentValues phone = new ContentValues();
		phone.put(Phone.CONTACT_ID, id);
		phone.put(Phone.DISPLAY_NAME, name);
		phone.put(Phone.NUMBER, number);
		phone.put(Phone.TYPE, type);
		contacts.insert("phones", null, phone);
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Only the Contacts and Phone content URIs are answered, and any other URI gets null.
		String table = uri.equals(Contacts.CONTENT_URI) ? "contacts" : uri.equals(Phone.CONTENT_URI) ? "phones" : null;
		// The sort order is passed through as given, so "sorted by name" holds only if the caller
		// asks for it.
		return table == null ? null : contacts.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Rows come only from add. Writes made through the resolver store nothing.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
