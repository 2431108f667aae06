package com.fenrinia.familysafety.general;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.account.RegistrationHelper;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.appconfig.AppInfo;

/**
 * Sign-up and sign-in logic plus account state, all kept in static fields. Each new instance
 * resets context, settings store, feature flags, appConfig and accountType. The static getters
 * read appConfig and preferenceStore, so an instance must be built before they are used.
 */
public final class SignInManager
{
	static android.content.Context context = null;

	private static SettingsStore preferenceStore;
	private static AppInfo appConfig;

	/**
	 * tells if SIGN has returned with SUCCESS
	 * default is ERROR (2) 
	 */
	static int signUpResult = 2;
	/**
	 * Exclusive bound for nextInt, so draws fall in 0..90. Of these only 48..57 (digits) and
	 * 65..90 (uppercase letters) are kept.
	 */
	private static int randomCharLimit = 91;

	private static boolean alertsEnabled = true;
	private static boolean localizationEnabled = true;
	private static boolean spareFeatureEnabled = true;
	private static boolean spareOptionEnabled = true;
	private static boolean callHistoryEnabled = true;
	private static boolean smsHistoryEnabled = true;
	private static boolean alertOccurrencesEnabled = true;
	private static boolean googleWalletEnabled = true;
	private static boolean fortumoEnabled = true;
	private static boolean payPalEnabled = true;
	private static PackageConfigLoader configLoader = new PackageConfigLoader();
	private static int accountType = 0;
	
	public SignInManager (android.content.Context appContext)
	{
		  context = appContext;
		  preferenceStore = SettingsFactory.create(appContext);
		  DataStore dataStore = ApiClientFactory.create(context);
		  DeviceConfig deviceConfig = dataStore.getDeviceItem();

          // A missing property leaves the flag true. Any value other than "true", ignoring case,
          // turns the flag off; "yes" gives false. When deviceConfig is null, the flags keep the
          // values set by an earlier instance.
          if (deviceConfig != null)
          {
              // check if alerts are enabled/disabled for this device
              alertsEnabled = deviceConfig.getCfgProperty("enableAlerts") != null ? Boolean.parseBoolean(deviceConfig.getCfgProperty("enableAlerts")) : true;
              localizationEnabled = deviceConfig.getCfgProperty("enableLocalization") != null ? Boolean.parseBoolean(deviceConfig.getCfgProperty("enableLocalization")) : true;
              smsHistoryEnabled = deviceConfig.getCfgProperty("enableSMSHist") != null ? Boolean.parseBoolean(deviceConfig.getCfgProperty("enableSMSHist")) : true;
              callHistoryEnabled = deviceConfig.getCfgProperty("enableCallHist") != null ? Boolean.parseBoolean(deviceConfig.getCfgProperty("enableCallHist")) : true;
              alertOccurrencesEnabled = deviceConfig.getCfgProperty("enableAlertOccurrences") != null ? Boolean.parseBoolean(deviceConfig.getCfgProperty("enableAlertOccurrences")) : true;
          }
          appConfig = configLoader.loadAppInfo(context);
          // account type indexes the per-type limits of the app config
          if (isTrialExpired()) {
              accountType = 1;
          } else if (isFreeAccount()) {
              accountType = 0;
          } else {
              accountType = 2;
          }
	}

	/**
	 * Returns the code (1..4) stored by whichever SignResultRunnable the helper has run by the time
	 * register returns, or 2 on any exception. If no callback ran, the static signUpResult still
	 * holds its value from an earlier call, starting at 2.
	 */
	public int signUpWithResult(String email, String password, List simInfo)
	{
		RegistrationHelper registerRequest = buildRegisterRequest(email, password, simInfo,
				new SignResultRunnable (this, 1), new SignResultRunnable (this, 2),
				new SignResultRunnable (this, 3), new SignResultRunnable (this, 4));

		try {
			// If register throws, the photo sync, looper thread and sign time are all skipped.
			registerRequest.register("signup");

			//after SIGN SUCCESS begin sync photo cache
			syncDeviceInfo();
		
			//start a looper thread
			runLooperThread ();
			
			saveSignTime();			
		} catch (Exception e) {
			return 2;
		}

		return signUpResult;
		
	}

	
	/**
	 * An exception from any step here, including the photo sync, runs errorCallback, even if
	 * successCallback already ran.
	 */
	public void signUp(String email, String password, List simInfo, Runnable successCallback, Runnable errorCallback, Runnable deviceCallback, Runnable activationCallback)
	{
		RegistrationHelper registerRequest = buildRegisterRequest(email, password, simInfo, successCallback, errorCallback, deviceCallback, activationCallback);

		try {
			registerRequest.register("signup");

			//after SIGN SUCCESS begin sync photo cache
			syncDeviceInfo();
		
			//start a looper thread
			runLooperThread ();
			
			saveSignTime();			
		} catch (Exception e) {
			errorCallback.run();
		}
	}

	public int signIn(String email, String password)
	{
		Runnable sign_success = new SignResultRunnable (this, 1);
		Runnable sign_error = new SignResultRunnable (this, 2);
		Runnable sign_device = new SignResultRunnable (this, 3);
		Runnable sign_activation = new SignResultRunnable (this, 4);
		
		// Two empty strings stand for the SIM info, so the request carries an empty token and
		// phone in its "data" parameter.
		List alist = new ArrayList();
		alist.add("");
		alist.add("");

		RegistrationHelper registerRequest = buildRegisterRequest(email, password, alist, sign_success, sign_error, sign_device, sign_activation);

		try {
			registerRequest.register("signin");

			//after SIGN SUCCESS begin sync photo cache
			syncDeviceInfo();
		
			//start a looper thread
			runLooperThread ();
			
			saveSignTime();
		} catch (Exception e) {
			return 2;
		}

		return signUpResult;
	}

	
	
	/**
	 * Every call starts a new thread.
	 */
	private void runLooperThread ()
	{
		new Thread (new LooperTask (this)).start ();
	}

	
	
	/**
	 * Stored as whole seconds since the epoch; the integer division drops the milliseconds.
	 */
	private static void saveSignTime ()
	{
		preferenceStore.putSetting("uiSignTime", "" + (System.currentTimeMillis() / 1000L));
	}

	

	/**
	 * Caches the owner's contact photo for this device only when the device record exists and has
	 * no avatar yet. Any missing piece ends the method quietly.
	 */
	private void syncDeviceInfo ()
	{
		String deviceId = preferenceStore.getSetting("deviceId");
		if (deviceId == null)
		{
			return;
		}

		DataStore dataStore = ApiClientFactory.create(context);
		
		DeviceConfig config = dataStore.getItem(deviceId);
		if (config == null) 
		{
			return;
		}

		if (config.getAvatarId() != null)
		{
			return;
		}

		OwnerInfo owner = loadOwnerInfo();
		if (owner.photo == null)
		{
			return;
		}

		dataStore.cacheImage(config, owner.photo);
	}

	
	
	/**
	 * Ten characters drawn from digits and uppercase letters, which gives 36^10 possible ids.
	 */
	private String generateRandomId ()
	{
		Random rand = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int idx = 0; idx < 10; ++idx) {
			sb.append(randomChar(rand));
		}
		return sb.toString();
	}

	
	
	/**
	 * Rejection sampling: draws repeat until one is a digit or an uppercase letter, about 91/36 ≈
	 * 2.5 draws per character on average.
	 */
	private static char randomChar(Random rand)
	{
		int rndNr = 0;
	    boolean alphaNumeric = false;
	    while (!alphaNumeric)
	    {
			rndNr = rand.nextInt (randomCharLimit);
			if (rndNr >= 0x030 && rndNr <= 0x039 ||
			    rndNr >= 0x041 && rndNr < randomCharLimit) {
			    alphaNumeric = true;
			}
	    }

	    return (char) rndNr;
	}
	
	
	
	private RegistrationHelper buildRegisterRequest (String email, String password, List simInfo, 
			Runnable successCallback, Runnable errorCallback, Runnable deviceCallback, Runnable activationCallback)
	{
		RegistrationHelper rr = new RegistrationHelper (context, successCallback, errorCallback, deviceCallback, activationCallback);

		JSONObject userInfoParam = new JSONObject ();
		OwnerInfo owner = loadOwnerInfo();

		try {
			// JSONObject.put with a null value removes the key, so a missing owner name leaves
			// userInfo as "{}".
			userInfoParam.put("name", owner.name);

		} catch (Exception e) {
			// the name is left out of the user info
		} 

		// A fresh uid is generated for every request.
		String uid = generateRandomId ();
		
		JSONObject data = new JSONObject ();
		
		rr.setEmail(email);
		rr.setPassword(password);
		
		rr.setUid (uid);

		rr.setPhoneLineNumber (owner.phoneNumber);
		rr.setPhoneGoogleAccountEmail (owner.email);

		// The first element is sent as the token and the second as the phone. On a JSONException
		// the data parameter is set to null.
		if (simInfo != null && simInfo.size() > 0)
		{
			try 
			{
				data.put ("token", simInfo.get(0));
				data.put ("phone", simInfo.get(1));
	
				rr.setParam("data", data.toString());
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				rr.setParam("data", null);
			}			
		}

		rr.setParam("userInfo", userInfoParam.toString());

		return rr;
	}

	
	
	/**
	 * The email comes from the first Google account that passes isValidEmail. All other lookups
	 * run only when such an email exists. Name and photo are read only once a contact id has been
	 * found.
	 */
	public OwnerInfo loadOwnerInfo() 
	{
		OwnerInfo ret = new OwnerInfo (this);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ret.phoneNumber = (tm != null) ? tm.getLine1Number() : null;

		// get owner email, use first Google account with a valid email
		AccountManager aMgr = AccountManager.get(context);
		Account[] accounts = aMgr.getAccountsByType("com.google");
		ret.email = null;

		for (Account account: accounts)
		{
			if (Utils.isValidEmail(account.name))
			{
				ret.email = account.name;
				break;
			}
		}

		if (ret.email != null)
		{
			// get owner contactId, if any
			ContentResolver resolver = context.getContentResolver();
			String contactId = null;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				// no owner profile before ICE_CREAM_SANDWICH
				contactId = null;
			}
			else
			{
				String[] projection = new String[] { ContactsContract.Profile._ID };
				Cursor cursor = resolver.query(ContactsContract.Profile.CONTENT_URI, projection, ContactsContract.Contacts.IS_USER_PROFILE, null, null);
				if (cursor == null)
				{
					contactId = null;
				}
				else if (cursor.getCount() == 0)
				{
					cursor.close ();
				}
				else
				{
					cursor.moveToFirst ();
					contactId = cursor.getString (cursor.getColumnIndex (ContactsContract.Profile._ID));
					cursor.close ();
				}
			}

			// Fallback when there is no profile id: look for a contact whose email row matches the
			// owner email.
			if (TextUtils.isEmpty(contactId))
			{
				String phoneEmail = ret.email;

				String where = ContactsContract.CommonDataKinds.Email.DATA + " = ?";

				Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, where, new String[] { phoneEmail }, null);
				if (cursor == null)
				{
					contactId = null;
				}
				else if (cursor.getCount() == 0)
				{
					cursor.close ();
					contactId = null;
				}
				else
				{
					cursor.moveToFirst ();
					contactId = null;
					// Every row overwrites contactId, so when several contacts share the email,
					// the last row wins.
					while (cursor.isAfterLast () == false)
					{
						contactId = cursor.getString (cursor.getColumnIndex (ContactsContract.Data.CONTACT_ID));
						cursor.moveToNext ();
					}

					cursor.close ();
				}
			}
			ret.contactId = contactId;

			if (ret.contactId != null)
			{
				// get owner name
				ret.name = getOwnerName(resolver, ret.contactId);

				// get owner photo
				try {
					ret.photo = getOwnerPhoto(resolver, ret.contactId);
				} catch (Exception e) {
					ret.photo = null;
				}

				// try get owner phone number from the owner profile
				if (TextUtils.isEmpty(ret.phoneNumber)) ret.phoneNumber = getOwnerPhoneNumber(resolver);

				// don't show owner name as email
				if (ret.name != null && ret.name.contains("@"))
				{
					ret.name = null;
				}
			}
		}

		return ret;
	}
	

	
	/**
	 * The Profile constants are only reached behind the SDK check, which is why the lint warning
	 * is suppressed.
	 */
	@SuppressLint("InlinedApi")
	private String getOwnerPhoneNumber(ContentResolver resolver) 
	{
		String ret = null;

		String[] projection = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// no owner profile before ICE_CREAM_SANDWICH
			ret = null;
		}
		else
		{
			Uri uri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
			
			String mimeTypeColumn = ContactsContract.Data.MIMETYPE;
			      
			String phoneNumberTypeExpression = mimeTypeColumn + "=?";
			      
			Cursor cursor = resolver.query(uri, projection, phoneNumberTypeExpression,
			         new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);
			
			if (cursor != null)
			{
				if (cursor.getCount() != 0)
				{
					// The first non-empty number of mobile type wins; other phone types are
					// skipped.
					while (cursor.moveToNext ())
					{
						int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						
						if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) 
						{
							String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(number)) 
							{
							    // Check that you've got a valid number!
								ret = number;
								break;
							}
						}
					}
				}
				
				cursor.close();
			}
		}

		return ret;
	}

	
	
	/**
	 * Returns "" rather than null when there is no id or no matching row; with several rows, the
	 * last DISPLAY_NAME is kept.
	 */
	private String getOwnerName (ContentResolver resolver, String contactId)
	{
		String ret = "";

		if (contactId == null)
		{
			return ret;
		}

		String where = null;

		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong (contactId));
		Cursor cursor = resolver.query(uri, null, where, null, null);
		if (cursor == null)
		{
			return ret;
		}
		else if (cursor.getCount() == 0)
		{
			cursor.close ();
		}
		else
		{
			cursor.moveToFirst ();
			
			while (cursor.isAfterLast () == false)
			{
				ret = cursor.getString (cursor.getColumnIndex (ContactsContract.Profile.DISPLAY_NAME));
				cursor.moveToNext ();
			}

			cursor.close ();
		}

		return ret;
	}

	
	
	/**
	 * The stream is closed in finally even when decoding fails. A decode error leaves the result
	 * null.
	 */
	private Bitmap getOwnerPhoto (ContentResolver resolver, String contactId) throws IOException
	{
		Bitmap ret = null;
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong (contactId));
		InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);

		if (stream != null)
		{
			try 
			{
				ret = BitmapFactory.decodeStream(stream);
			} 
			catch (Exception e) 
			{
				// contact image data could not be read
			} 
			finally 
			{
				stream.close();
			}
		}

		return ret;
	}


	
	public static boolean isDeviceIdEmpty()
	{
		String deviceId = preferenceStore.getSetting("deviceId");
		if (deviceId == null || deviceId.equalsIgnoreCase(""))
			return true;
		else
			return false;
	}
	
	

	
	/**
	 * Only "no", in any case, marks a paid account. A missing or empty value, or any other value,
	 * counts as free.
	 */
	public static boolean isFreeAccount() 
	{
		String s = preferenceStore.getSetting("isFreeAccount");
		if (s == null || s.equalsIgnoreCase(""))
			return true;
		else
			if (s.equalsIgnoreCase("no"))
				return false;
			else
				return true;
	}
	
	
	
	/**
	 * 0 means no creation time is stored, and isTrialExpired then treats the trial as running. A
	 * non-numeric value makes parseInt throw.
	 */
	public static int getAccountCTime()
	{
		String s = preferenceStore.getSetting("accountCTime");
		if (s == null)
			return 0;
		else
			return Integer.parseInt (s);
	}
	
	
	
	public static int getMaxUsers () 
	{
		return appConfig.cacheSeconds;
	}
	

    public static int getMaxDevices() 
    {
    	return appConfig.refreshSeconds;
    }
	
	
	
	
	/**
	 * The trial length defaults to 7 days, which is 604800 seconds. The trial is expired once more
	 * than that has passed since accountCTime. Paid accounts and an accountCTime of 0 are never
	 * expired.
	 */
	public static boolean isTrialExpired()
	{
		boolean ret = false;
		
		if (isFreeAccount())
		{

			int trialDays = 7;
			int accountCTime = SignInManager.getAccountCTime();
			
			String sTrialDays = preferenceStore.getSetting("accountTrialDays");
			if (sTrialDays == null)
				sTrialDays = "7";
			
			trialDays = Integer.valueOf (sTrialDays);
			int uiTime = 0;

			if (accountCTime != 0)
			{
				uiTime = Utils.epochSeconds(Calendar.getInstance());

				if (uiTime - accountCTime > trialDays * 24 * 60 * 60)
					ret = true;
			}
		}
		return ret;
	}



	/**
	 * A -1 in the appConfig array entry for accountType turns the feature off whatever the device
	 * flag says. The other is...Allowed and isAlertOccurrencesEnabled checks follow the same rule.
	 */
	public static boolean isAlertsEnabled ()
	{
		if (appConfig.quietHours[accountType] == -1)
			return false;
		else
			return alertsEnabled;
	}

	

	/**
	 * True only when the device's deviceUserType is "admin" or "parent", ignoring case. Any
	 * missing store, id or record gives false.
	 */
	public boolean isAdminUser () 
	{
		boolean ret = false;
		if (preferenceStore == null)
		{
			return ret;
		}
		else
		{
			String deviceId = preferenceStore.getSetting("deviceId");

			if (deviceId == null)
			{
				return ret;
			}
			else
			{
				DataStore dataStore = ApiClientFactory.create(context);
				
				DeviceConfig config = dataStore.getItem(deviceId);
				if (config == null) 
				{
					return ret;
				}
				else
				{
					String userType = config.getCfgProperty("deviceUserType");
					if (userType != null)
					{
						if (userType.equalsIgnoreCase("admin") || userType.equalsIgnoreCase("parent"))
						{
							ret = true;
						}
					}
				}
			}
		}

		return ret;
	}

	
	
	public boolean isAdminAllowed ()
	{
		if (appConfig.batchSizes[accountType] == -1)
			return false;
		else
			return isAdminUser();
	}

	
	
	
	public static boolean isCallHistoryEnabled ()
	{
		return callHistoryEnabled;
	}

	
	
	public static boolean isSmsHistoryEnabled ()
	{
		return smsHistoryEnabled;
	}


	
	public static boolean isAlertOccurrencesEnabled ()
	{
		if (appConfig.activeHours[accountType] == -1)
			return false;
		else
			return alertOccurrencesEnabled;
	}

	
	
	public static boolean isGoogleWalletEnabled ()
	{
		return googleWalletEnabled;
	}



	public static boolean isFortumoEnabled ()
	{
		return fortumoEnabled;
	}



	public static boolean isPayPalEnabled ()
	{
		return payPalEnabled;
	}



	public static boolean isMaxAgeAllowed ()
	{
		if (appConfig.maxAges[accountType] == -1)
			return false;
		else
			return true;
	}


	public static String getSubscriptionSku ()
	{
		return appConfig.subscriptionSku;
	}

	
	
	public static String getFlatMonthlyNtSku ()
	{
		return appConfig.flatMonthlyNtSku;
	}
	
	
	
	public static String getPremiumMonthlySku ()
	{
		return appConfig.premiumMonthlySku;
	}
	

	
	
	public static String getFlatAnnualNtSku ()
	{
		return appConfig.flatAnnualNtSku;
	}
	

	
	public static String getFlatAnnualSku ()
	{
		return appConfig.flatAnnualSku;
	}
	

	
	public static boolean isWarnLevelAllowed ()
	{
		if (appConfig.warnLevels[accountType] == -1)
			return false;
		else
			return true;
	}
	

	
	public static boolean isTailCountAllowed ()
	{
		if (appConfig.tailCounts[accountType] == -1)
			return false;
		else
			return true;
	}

	
	
	public static boolean isThresholdAllowed ()
	{
		if (appConfig.thresholds[accountType] == -1)
			return false;
		else
			return true;
	}

	
	
	public static Integer getMaxLimit ()
	{
		return appConfig.maxRetries;
	}

}
