package com.fenrinia.familysafety.general;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;

/**
 * The static preferenceStore is replaced by each new instance, so isLocationIncluded needs at
 * least one instance built first.
 */
public final class SmsSender
{
    private static SettingsStore preferenceStore;
	private String message;
	private String phoneNumber;
	private List contacts;
	private Context context;

	public SmsSender(Context cx)
	{
		contacts = new ArrayList();
		context = cx;
		preferenceStore = SettingsFactory.create(cx);
	}

	public void setContacts(List list)
	{
		// A null or empty list is stored as null, so sendSmsToContacts returns at once.
		if (list == null || list.size() <= 0)
		{
			contacts = null;
			return;
		} else
		{
			contacts = list;
			return;
		}
	}

	public void setPhoneNumber(String s)
	{
		phoneNumber = s;
	}

	public void setMessage(String s)
	{
		message = s;
	}

	public void sendSms()
	{
		if (phoneNumber != null && !phoneNumber.equals(""))
		{
			try
			{
				android.telephony.SmsManager smsManager = SmsManager.getDefault();
				// The message is split into parts that each fit one SMS. sendMultipartTextMessage
				// gets one sent intent and one delivery intent per part, so the lists grow with
				// the part count.
				ArrayList<String> parts = smsManager.divideMessage(message);
				
		        ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
		        ArrayList<PendingIntent> deliverPendingIntents = new ArrayList<PendingIntent>();
		        
		        Intent sentIntent = new Intent();
		        Intent deliverIntent = new Intent();
		        
		        for (int i = 0; i < parts.size(); i++) 
		        {
		            sentPendingIntents.add(PendingIntent.getBroadcast(context, 0, sentIntent, 0));
		            deliverPendingIntents.add(PendingIntent.getBroadcast(context, 0, deliverIntent, 0));
		        }
				
				
				smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentPendingIntents, deliverPendingIntents);
			} catch (Exception ex)
			{
				// sending failures are ignored
			}
		} else
		{
			return;
		}
	}

	public void sendSmsToContacts()
	{
		if (contacts == null || contacts.size() <= 0)
			return;
		ContentResolver cr = context.getContentResolver();
		// Elements must be Long ids. A failure for one contact skips that contact only; the catch
		// below is inside the loop, so the remaining contacts are still sent to.
		for (Long contactId : (List<Long>) contacts)
		{
			try
			{
				Cursor cur = cr.query(android.provider.ContactsContract.Contacts.CONTENT_URI, null, (new StringBuilder("_id = ")).append(contactId).toString(), null, null);
				if (cur.getCount() > 0)
				{
					while (cur.moveToNext()) 
					{
						String id = cur.getString(cur.getColumnIndex(android.provider.ContactsContract.Contacts._ID));
						if (Integer.parseInt(cur.getString(cur.getColumnIndex(android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
						{
							Cursor pCur = cr.query(
									android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									(new StringBuilder("contact_id = "))
									.append(id)
									.toString(),
									null,
									null);
							// Type 2 is a mobile number. Each mobile row overwrites the
							// phoneNumber field, so the contact's last mobile number is used; it
							// starts empty for each contact, so one without a mobile gets nothing.
							phoneNumber = "";
							while (pCur.moveToNext()) 
							{
								int type = pCur.getInt(pCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE));
								switch (type)
								{
								case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
									phoneNumber = pCur.getString(pCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
									break;
								}
							}
							pCur.close();
							if (!phoneNumber.equals(""))
							{
								android.telephony.SmsManager smsManager = SmsManager.getDefault();
								ArrayList<String> parts = smsManager.divideMessage(message);
								// Contact sends pass no status intents, so their sent and delivery
								// results are not reported.
								smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
							}
						}
					}
				}
				cur.close();
			} catch (Exception ex)
			{
				// sending failures are ignored
			}
		}
	}

	public static boolean isLocationIncluded() 
	{
		String c = preferenceStore.getSetting("panicIncludeLocation");
		// Only the exact string "true" counts; a missing setting or any other value means location
		// is not included.
		return c != null && c.equals("true");
	}
}
