package com.brarinix.fenrinia.api.account;

import com.brarinix.fenrinia.api.dataAcquirer.LocationEngine;
import com.brarinix.fenrinia.api.http.ResponseHandler;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles the register response and reports the outcome through the owner's callbacks, each of
 * which may be null.
 */
final class RegisterCallback extends ResponseHandler {
	
	final RegistrationHelper owner;
	
	RegisterCallback(RegistrationHelper owner) {
		super( );
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		// Every early return in onSuccess ends here, so an incomplete response runs
		// missingDeviceCallback.
		super.onFinish();
		if (owner.missingDeviceCallback != null) {
			owner.missingDeviceCallback.run();
		}
	}

	@Override
	public final void onCommandError() {
		// Only a 426 whose data holds activation.activationId is treated as an activation request.
		// Any other error or parse failure goes to the base handling.
		if (getStatusCode() == 426) {
			
			// activation
			JSONObject activationData;
			try {
				activationData = getData();
				
				if (activationData.has("activation") == false) {
					super.onCommandError();
					return;
					
				}
				
				
				JSONObject activation = activationData.getJSONObject("activation");
					
				
				if (activation == null) {
					super.onCommandError();
					return;
					
				}

				if (activation.has("activationId") == false) {
					super.onCommandError();
					return;
					
				}

				// save activation data
				preferences.putSetting("tempServerActivationId", activation.getString("activationId"));
				
				// inform the owner: to display the activation page
				if (owner.activationCallback != null) {
					owner.activationCallback.run();
				}
				
			} catch (Exception e) {
				super.onCommandError();
				return;
			}			
			
		} else {
			// call the default
			super.onCommandError();
		}
	}

	@Override
	public final void onAuthError() {
		// The base handler is not called here; only errorCallback runs.
		if (owner.errorCallback != null) {
			owner.errorCallback.run();
		}
	}

	@Override
	public final void onSuccess() {
		// call the base method first
		super.onSuccess();


		JSONObject jsonData = getData();
		getData().toString();

		// save UID
		preferences.putSetting("deviceUID", owner.params.get("uid"));
		
		if (jsonData.has("deviceId")) {
			// ok
		} else {
			onFinish();
			return;
		}
		if (jsonData.has("deviceKey")) {
			// ok
		} else {
			onFinish();
			return;
		}
		
		try {
			if (jsonData.isNull("deviceId")) {
				onFinish();
				return;
			}
			String deviceId = jsonData.getString("deviceId");
			preferences.putSetting("deviceId", deviceId);
		} catch (Exception ex) {
			onFinish();
			return;
		}
		
		try {
			if (jsonData.isNull("deviceKey")) {
				onFinish();
				return;
			}
			String deviceKey = jsonData.getString("deviceKey");
			preferences.putSetting("deviceKey", deviceKey);
		} catch (Exception ex) {
			onFinish();
			return;
		}
		
		// set the initial cTime
		Calendar calendar = Calendar.getInstance();
		// Must be stored before saveAccountInfo, which copies it into accountCTime when the
		// response lacks accountCtime.
		preferences.putSetting("cTime", "" + Utils.epochSeconds(calendar));

		// get the registration email, set it in settings as deviceEmail
		String regEmail = owner.params.get("email");
		preferences.putSetting("deviceEmail", regEmail);
		
		// read account data
		AccountInfoSaver.saveAccountInfo(jsonData, context);


		// make sure there are no images
		DataStore dataStore = ApiClientFactory.create(context);
		
		// try to clear images
		dataStore.clearImages();

		// Send the C2DM ID
		dataStore.postC2dmId();
		
		// A missing or empty device list is treated as a command error rather than a success.
		List devices = dataStore.getAll();
		if (devices == null) {
			onCommandError();
			return;
		} else if (devices.size() == 0) {
			onCommandError();
			return;
		}

		// request a location now
		LocationEngine le = new LocationEngine(context, null);
		le.requestLocationNow();

		// finish here
		if (owner.successCallback != null) {
			owner.successCallback.run();
		}

	}
}
