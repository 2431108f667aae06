package com.fenrinia.familysafety.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The phone's SMS service, which this host lacks: messages are split as a phone splits them and
 * every one sent is kept, as destination and text.
 */
@Implements(SmsManager.class)
public class RecordingSmsManager extends ShadowSmsManager {

	/**
	 * Every message sent, in order, as {destination, text}. The list is static, so it outlives
	 * each SmsManager instance and keeps growing across tests until one clears it.
	 */
	public static final List<String[]> sent = new ArrayList<String[]>();

	/** SmsManager keeps the instance it made first, whose shadow is the one of the test running then. */
	@Implementation
	protected static SmsManager getDefault() {
		return ReflectionHelpers.callConstructor(SmsManager.class, ClassParameter.from(Context.class, null),
				ClassParameter.from(int.class, SubscriptionManager.DEFAULT_SUBSCRIPTION_ID));
	}

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		// A text of up to 160 characters is one part and a longer one goes in parts of 153, so 200
		// characters give 153 and 47. An empty text gives no parts.
		int size = text.length() <= 160 ? 160 : 153;
		for (int start = 0; start < text.length(); start += size) {
			parts.add(text.substring(start, Math.min(text.length(), start + size)));
		}
		return parts;
	}

	@Implementation
	@Override
	protected void sendTextMessage(String destination, String center, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		sent.add(new String[] {destination, text});
	}

	@Implementation
	@Override
	protected void sendMultipartTextMessage(String destination, String center, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// The parts are joined back, so a multipart message is recorded just as a single one would
		// be.
		sent.add(new String[] {destination, String.join("", parts)});
	}
}
