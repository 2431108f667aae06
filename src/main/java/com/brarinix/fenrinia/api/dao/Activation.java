/*
 * Holds extra activation attributes as string values inside the inherited JSON object.
 * getAccountTypeId reads one back and parses it, and setAccountTypeId writes the int as text.
 */
package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

public final class Activation extends ActivationBase {


	public final int getAccountTypeId() {
		int accountTypeId = 0;
		String strAccountTypeId = getJsonProperty("accountTypeId");
		// If the property is absent, getJsonProperty returns null, and parseInt rejects that with
		// NumberFormatException.
		accountTypeId = Integer.parseInt(strAccountTypeId);
		return accountTypeId;
	}

	public final void setAccountTypeId(int accountTypeId) {
		setJsonProperty("accountTypeId", "" + accountTypeId);
	}

	public final String getJsonProperty(String propName) {
		String value = null;
		JSONObject data = getJsonData();
		if (data != null) {
			try {
				if (data.has(propName)) {
					value = data.getString(propName);
				}
			} catch (Exception e) {
				// the value stays null
			}
		}
		return value;
	}

	public final void setJsonProperty(String propertyName, String propertyValue) {
		JSONObject data = getJsonData();
		if (data == null) {
			data = new JSONObject();
		}
		try {
			data.put(propertyName, propertyValue);
		} catch (Exception e) {
			// the data is stored without the property
		}
		// The object is stored back even when it already existed, so the first write on a record
		// with null data attaches the new object.
		setJsonData(data);

	}

}
