package com.brarinix.fenrinia.api.account;

import android.content.Context;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.brarinix.fenrinia.api.util.Utils;

/**
 * Checks a password against the hash stored in the device configuration.
 */
public class PasswordValidator {
	
	/**
	 * Returns false on any missing input, setting, stored hash or digest. Returns true only when
	 * the stored usePasswordHash equals md5(cTime) + md5(deviceId) + md5(cTime + deviceId +
	 * md5(password)).
	 */
	public static boolean isPasswordValid(String passToCheck, Context context) {
		
		//check parameters
		if (!((context != null) && (passToCheck != null) && (!TextUtils.isEmpty(passToCheck)))) {
			return false;
		}
		
		SettingsStore settings = SettingsFactory.create(context);
		if (settings == null) {
			return false;
		}
		
		String deviceId = settings.getSetting("deviceId");
		if (deviceId == null) {
			return false;
		}
		
		DataStore dataStore = ApiClientFactory.create(context);
		if (dataStore == null) {
			return false;
		}
		
		DeviceConfig targetDevice = dataStore.getItem(deviceId);
		if (targetDevice == null) {
			return false;
		}			
		
		String cfgHash = targetDevice.getCfgProperty("usePasswordHash");
		if (cfgHash == null) {
			return false;
		}
		
		String cTime = settings.getSetting("accountCTime");
		if (cTime == null) {
			return false;
		}
		
		String cTimeHash = Utils.md5(cTime);
		if (cTimeHash == null) {
			return false;
		}
		
		String deviceIdHash = Utils.md5(deviceId);
		if (deviceIdHash == null) {
			return false;
		}
		
		String passHash = Utils.md5(passToCheck);
		if (passHash == null) {
			return false;
		}
		
		// cTime is the stored accountCTime, so the check fails if that setting changes after the
		// hash was stored.
		String toMd5 = cTime + deviceId + passHash;
		String saltedHash = Utils.md5(toMd5);
		if (saltedHash == null) {
			return false;
		}
		
		String finalHash = cTimeHash + deviceIdHash + saltedHash;
		
		return TextUtils.equals(cfgHash, finalHash);
	}
	
	
}
