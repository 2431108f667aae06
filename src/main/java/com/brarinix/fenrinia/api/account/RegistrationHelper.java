package com.brarinix.fenrinia.api.account;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brarinix.fenrinia.api.exceptions.AlreadyRegisteredException;
import com.brarinix.fenrinia.api.exceptions.InvalidActionException;
import com.brarinix.fenrinia.api.exceptions.MissingFieldException;
import com.brarinix.fenrinia.api.http.HttpRequest;
import com.brarinix.fenrinia.api.http.HttpRequestFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * helper class which allows the registration of devices to the web service
 * 
 * 
 */
public final class RegistrationHelper {

	private Context context;
	/**
	 * Package-private so RegisterCallback can read the params and callbacks.
	 */
	Map<String, String> params;
	Runnable successCallback = null;
	Runnable missingDeviceCallback = null;
	Runnable errorCallback = null;
	Runnable activationCallback = null;

	private SettingsStore settings;
	/**
	 * public constructor sets the default params
	 */
	public RegistrationHelper(Context context, Runnable successCallback, Runnable missingDeviceCallback, Runnable errorCallback, Runnable activationCallback) {
		super();
		this.context = context;
		settings = SettingsFactory.create(context);
		
		this.successCallback = successCallback;
		this.missingDeviceCallback = missingDeviceCallback;
		this.errorCallback = errorCallback;
		this.activationCallback = activationCallback;
		
		params = new HashMap<String, String>();


		// getDeviceId needs the phone-state permission. When it yields null, the Android ID
		// setting is used instead, and register() rejects a null from both.
		String imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (imei == null) {
			imei = Settings.System.getString(context.getContentResolver(), "android_id");
		}
		params.put("imei", imei);
		
		
		// Device info is gathered once here. setParam can overwrite any of these keys before
		// register().
		Configuration configuration = context.getResources().getConfiguration();
		String country = configuration.locale.getCountry();
		params.put("sysCountry", country);

		params.put("sysPropLocale", configuration.locale.getLanguage());
		
		String platform = Build.DISPLAY;
		params.put("sysPropPlatform", platform);
		
		String manufacter = Build.MANUFACTURER;
		params.put("sysManufacter", manufacter);

		String model = Build.MODEL;
		params.put("sysModel", model);
		
		String brand = Build.BRAND;
		params.put("sysBrand", brand);
		
		String product = Build.PRODUCT;
		params.put("sysProduct", product);
		
		String designDevice = Build.DEVICE;
		params.put("sysDesignDevice", designDevice);
		
		TimeZone tz = TimeZone.getDefault();
		String timezoneId = tz.getID();
		params.put("sysTimezone", timezoneId);
		
	}

	/**
	 * sets the email address of this account
	 */
	public final void setEmail(String email) {
		params.put("email", email);
	}

	/**
	 * sets the uid of this account
	 */
	public final void setUid(String uid) {
		params.put("uid", uid);
	}

	/**
	 * sets the password for this account
	 */
	public final void setPassword(String password) {
		params.put("password", password);
	}
	
	/**
	 * sets the phone line number
	 */
	public final void setPhoneLineNumber(String phone) {
		params.put("phoneLineNumber", phone);
	}
	
	/**
	 * sets the phone google account email address
	 */
	public final void setPhoneGoogleAccountEmail(String email) {
		params.put("phoneGoogleAccountEmail", email);
	}
	
	/**
	 * sets the variable
	 * 
	 * @param name param name
	 * @param value param value
	 */
	public final void setParam(String name, String value) {
		params.put(name, value);
	}
	/**
	 * executes the register command using the params that have been previously
	 * set
	 * @param regType "signin" or "signup"
	 * 
	 * @throws AlreadyRegisteredException throw if the device is already registered to an account
	 * @throws InvalidActionException throw if regType is not signin or signup
	 * @throws MissingFieldException throw if a variable has not been set
	 */
	public final void register(String regType) throws AlreadyRegisteredException, InvalidActionException, MissingFieldException {

		// validate registration data
		HttpRequest request;
		Set<String> params_keySet;

		// deviceUID is written by RegisterCallback.onSuccess, so after any successful response
		// this helper cannot register again.
		if (settings.getSetting("deviceUID") != null) {
			throw new AlreadyRegisteredException("Already registered");
		}

		if (params.get("email") == null) {
			throw new MissingFieldException("Missing email");
		}
		
		if (Utils.isValidEmail(params.get("email")) == false) {
			throw new MissingFieldException("Invalid email format for: " + params.get("email"));
		}

		if (params.get("password") == null) {
			throw new MissingFieldException("Missing password");
		}

		if (params.get("uid") == null) {
			throw new MissingFieldException("Missing UID");
		}

		if (params.get("sysCountry") == null) {
			throw new MissingFieldException("Missing internal info 1");
		}

		if (params.get("sysPropLocale") == null) {
			throw new MissingFieldException("Missing internal info 2");
		}

		if (params.get("imei") == null) {
			throw new MissingFieldException("Missing internal info 3");
		}

		if (regType == null) {
			throw new InvalidActionException();
		}

		// Compared case-insensitively but sent exactly as passed, e.g. "SignUp".
		if (regType.equalsIgnoreCase("signin") == false && regType.equalsIgnoreCase("signup") == false) {
			throw new InvalidActionException();
		}

		try {
			
			// The URL comes from the deviceSignupURL setting. Because exceptions here are
			// swallowed, the caller learns the outcome only through the callbacks.
			request = HttpRequestFactory.create(context, settings.getSetting("deviceSignupURL"));
			
			request.setHandler( new RegisterCallback(this) );

			// Every params entry follows, including password and any setParam extras. A params key
			// named "cmd" is added as well.
			request.addParam("cmd", regType); // "signup" or "signin"
			// add parameters to the request
			params_keySet = params.keySet();
			for (String key : params_keySet) {
				request.addParam(key, params.get(key));
			}
			request.getParamsString();
			request.send();
		} catch (Exception ex) {
			// registration errors are ignored
		}
	}
	
}
