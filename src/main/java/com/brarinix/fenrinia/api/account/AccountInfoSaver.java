package com.brarinix.fenrinia.api.account;

import android.content.Context;

import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;

import org.json.JSONObject;

/**
 * Saves the account fields of a server response into the settings.
 */
public class AccountInfoSaver {

	
	/**
	 * 
	 * @param json the server response holding the account fields
	 * @param context
	 */
	public static void saveAccountInfo(JSONObject json, Context context) {

		// Each field below is read in its own try block, so a missing or malformed field does not
		// stop the others from being saved.
		SettingsStore settings = SettingsFactory.create(context);
		
		// free account
		try {
			// An absent or unreadable freeAccount is stored as "yes". Only an explicit false
			// stores "no".
			if (json.has("freeAccount")) {
				if (json.getBoolean("freeAccount") == false) {
					settings.putSetting("isFreeAccount", "no");
				} else {
					settings.putSetting("isFreeAccount", "yes");
				}
			} else {
				// not received, default to free
				settings.putSetting("isFreeAccount", "yes");
			}
		} catch (Exception ex) {
			settings.putSetting("isFreeAccount", "yes");
		}
		
		// access rules
		try {
			if (json.has("accessRules")) {
				JSONObject accessRules;
				accessRules = json.getJSONObject("accessRules");
				// Kept as the raw JSON text of the object. A value that is not an object throws
				// and leaves the old setting.
				settings.putSetting("accountAccessRules", accessRules.toString());
			}
		} catch (Exception ex) {
			// ignored
		}
		
		// accountCtime
		try {
			if (json.has("accountCtime")) {
				// Stored as a decimal string. When the field is absent or not an int, the "cTime"
				// setting is copied instead, so the caller must store "cTime" first.
				// PasswordValidator reads this value.
				settings.putSetting("accountCTime", "" + json.getInt("accountCtime"));
			} else {
				// not received, so set the accountCTime to the device cTime
				String cTime = settings.getSetting("cTime");
				settings.putSetting("accountCTime", cTime);
			}
		} catch (Exception ex) {
			// if error parsing, also set the accountCTime to the device cTime
			String cTime = settings.getSetting("cTime");
			settings.putSetting("accountCTime", cTime);
		}
		
		// accountId
		try {
			if (json.has("accountId")) {
				settings.putSetting("accountId", "" + json.getInt("accountId"));
			}
		} catch (Exception ex) {
			// ignored
		}
		
		// accountInstalledDevices
		try {
			if (json.has("accountInstalledDevices")) {
				settings.putSetting("accountInstalledDevices", "" + json.getInt("accountInstalledDevices"));
			}
		} catch (Exception ex) {
			// ignored
		}
		
		// accountDeviceSlots
		try {
			if (json.has("accountDeviceSlots")) {
				// The JSON field accountDeviceSlots is saved under accountMaxDevices.
				settings.putSetting("accountMaxDevices", "" + json.getInt("accountDeviceSlots"));
			}
		} catch (Exception ex) {
			// ignored
		}
		
		// trialDays
		try {
			if (json.has("accountTrialDays")) {
				settings.putSetting("accountTrialDays", "" + json.getInt("accountTrialDays"));
			} else {
				// default to 7
				settings.putSetting("accountTrialDays", "7");
			}
		} catch (Exception ex) {
			// default to 7
			settings.putSetting("accountTrialDays", "7");
		}
		
		// accountTypeId
		try {
			if (json.has("accountTypeId")) {
				// Saved under accountType, not accountTypeId.
				settings.putSetting("accountType", "" + json.getInt("accountTypeId"));
			}
		} catch (Exception ex) {
			// ignored
		}
		
		// accountTypeName
		try {
			if (json.has("accountTypeName")) {
				settings.putSetting("accountTypeName", "" + json.getString("accountTypeName"));
			}
		} catch (Exception ex) {
			// ignored
		}
		
		// send internal event
		ServiceHolder.sendEvent(47);
		
	}
}
