package com.paypal.android.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PayPal MEP library's string table: the English text for each key the library's
 * views use; an unknown key is shown as itself.
 */
public final class i {

	private static final Map<String, String> strings = new HashMap<String, String>();

	static {
		strings.put("ANDROID_send_to", "Send to");
	}

	public static String a(String key) {
		String text = strings.get(key);
		return text != null ? text : key;
	}
}
