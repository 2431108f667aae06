package com.fenrinia.familysafety.adapters.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact picked for an invitation, passed between screens in the "contacts" extra.
 */
public final class ContactsSelected implements Parcelable
{
	/**
	 * SettingsPanicScreen reads this with Long.valueOf, so it must hold a number there.
	 */
	public String contactId;
	public String displayName;
	public String phoneNumber;
	public String email;
	public String label;

	public ContactsSelected()
	{
	}

	public ContactsSelected(String contactId, String displayName, String phoneNumber, String email, String label)
	{
		this.contactId = contactId;
		this.displayName = displayName;
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.label = label;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order must match the read order in createFromParcel. Changing one side alone
		// mixes up the fields.
		out.writeString(contactId);
		out.writeString(displayName);
		out.writeString(phoneNumber);
		out.writeString(email);
		out.writeString(label);
	}

	public static final Parcelable.Creator<ContactsSelected> CREATOR = new Parcelable.Creator<ContactsSelected>()
	{
		@Override
		public ContactsSelected createFromParcel(Parcel in)
		{
			// Java evaluates arguments left to right, so the five reads fill the fields in the
			// order they were written.
			return new ContactsSelected(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public ContactsSelected[] newArray(int size)
		{
			return new ContactsSelected[size];
		}
	};
}
