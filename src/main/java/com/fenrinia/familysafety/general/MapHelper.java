/*
 * Static helpers for a family-locator map and its screens, centred on building map marker bitmaps.
 * createLocationMarker and createNamedMarker start from a per-user background with the avatar
 * drawn in, from createUserMarker. They then paint a time or name label, and createLocationMarker
 * adds up to five small status icons in numbered slots placed by getMarkerOffsets. The decoded and
 * scaled bitmaps live in static caches shared by every call; most are guarded by synchronizing on
 * the cache object itself, and clearCache drops the per-user backgrounds. The remaining methods
 * convert units by the default locale, reverse-geocode a location, format phone numbers, times and
 * padded numbers, check emails, device features and Play Services, and run simple view animations.
 */
package com.fenrinia.familysafety.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ActRecognitionIntent;
import com.fenrinia.familysafety.adapters.items.ReadingItem;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.payment.PaymentLauncher;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class MapHelper {
	/**
	 * Latched to true after the first successful Play Services check, so later calls to
	 * checkPlayServices skip the check and return true; a failed check leaves it false and is
	 * retried next time.
	 */
	public static boolean playServicesChecked = false;
	/**
	 * User background bitmaps drawn without a time label, keyed by locator id or "default";
	 * entries are master copies that callers only ever receive copies of.
	 */
	private static HashMap noTimeMarkerCache = new HashMap();
	/**
	 * Same as noTimeMarkerCache but for the background that has room for a time or name label.
	 */
	private static HashMap timeMarkerCache = new HashMap();
	/**
	 * Scaled wifi icon, built lazily on first use in createLocationMarker and reused as is, since
	 * nothing is drawn onto it.
	 */
	private static Bitmap wifiIcon = null;
	/**
	 * Scaled speed backgrounds keyed by drawable resource id; copies are handed out because the
	 * speed text is drawn onto them.
	 */
	private static SparseArray speedIconCache = new SparseArray();
	/**
	 * Scaled signal icons keyed by the computed signal level, not by resource id.
	 */
	private static SparseArray signalIconCache = new SparseArray();
	/**
	 * Scaled battery icons keyed by drawable resource id, so each level/charging combination is
	 * decoded at most once.
	 */
	private static SparseArray batteryIconCache = new SparseArray();
	/**
	 * Scaled activity icons keyed by the exact activity string as passed in.
	 */
	private static HashMap activityIconCache = new HashMap();

	// Format a phone number; returns the input unchanged if it can't be parsed
	public static String formatNationalNumber(String number, Context context) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Configuration config = context.getResources().getConfiguration();
		try {
			// The locale's country is the default region, so a number without an international
			// prefix is read as local to the device's configured country.
			PhoneNumber phoneNumber = phoneUtil.parse(number, config.locale
					.getCountry());
			number = phoneUtil.format(phoneNumber,
					PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
		} catch (Exception e) {
			// the number is returned as given
		}
		return number;
	}

	// Show the buy dialog
	public static final void showBuyDialog(Context context, Boolean hasTrial) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		SignInManager callback = new SignInManager(context);
		AnalyticsTracker.logEvent("clk", "slidingMenu_buyBtn");
		PaymentLauncher.launch(context, activity, callback, hasTrial);
	}

	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else if (android.util.Patterns.EMAIL_ADDRESS.matcher(target)
				.matches()) {
			String emailAddress = target.toString();
			if (emailAddress != null) {
				String[] addressParts = emailAddress.split("@");
				String[] dotParts = addressParts[addressParts.length - 1]
						.split("\\.");
				String tld = dotParts[dotParts.length - 1];
				return android.util.Patterns.TOP_LEVEL_DOMAIN.matcher(tld)
						.matches();
			}
		}
		return false;
	}

	// Check if Google Play Services are available
	public static final boolean checkPlayServices(Context context,
			Activity activity, boolean showDialog, Integer errDialogRequestId) {
		boolean ret = true;
		if (!playServicesChecked) {
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(context);
			// Any non-zero result code, including ones the user could resolve, counts as
			// unavailable for this call.
			if (resultCode != 0 /* ConnectionResult.SUCCESS */) {
				ret = false;

				// show the error dialog if required
				if (showDialog) {
					// errDialogRequestId is unboxed only here, so it must be non-null whenever
					// showDialog is true and the check fails.
					Dialog errorDialog = GooglePlayServicesUtil
							.getErrorDialog(resultCode, activity,
									errDialogRequestId.intValue());
					if (errorDialog != null) {
						errorDialog.show();
					}
				}
			} else {
				playServicesChecked = true;
			}
		}
		return ret;
	}

	// Check if GPS is enabled
	public static boolean isGpsEnabled(Context context) {
		return ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(
				LocationManager.GPS_PROVIDER);
	}

	public static boolean isNetworkEnabled(Context context) {
		return ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	// 1 = kilometres, 2 = miles
	public static int getDistanceUnit() {
		String country = Locale.getDefault().getCountry();
		// Only these three countries get miles. For example, a default locale country of "US"
		// gives 2, and "GB" gives 1.
		return ("US".equals(country) || "LR".equals(country) || "MM"
				.equals(country)) ? 2 : 1;
	}

	public static String formatSpeed(long speed) {
		if (getDistanceUnit() == 1) {
			// Input is metres per second: 10 m/s becomes 36 "km/h", or in miles 10 × 2.237 =
			// 22.37, which rounds to "22mph".
			return Math.round(((float) speed) * 3.6f) + "km/h";
		} else {
			return Math.round(((float) speed) * 2.237f) + "mph";
		}
	}

	public static float toLocalDistance(float meters) {
		if (getDistanceUnit() != 1) {
			// Metres become yards for mile locales, rounded to a whole number: 100 m gives 109.36,
			// which rounds to 109. Metric locales get the value unchanged and unrounded.
			return Math.round(meters * 1.0936133f);
		}
		return meters;
	}

	public static float toMetric(float yards) {
		if (getDistanceUnit() != 1) {
			// The reverse of toLocalDistance: 100 yards gives 91.44, which rounds to 91. In metric
			// locales the input is already metres and is returned as is.
			return Math.round(yards * 0.9144f);
		}
		return yards;
	}

	public static boolean containsIgnoreCase(String str, String[] searchArray) {
		if (str != null && searchArray != null) {
			for (int i = 0; i < searchArray.length; ++i) {
				// A null array element just fails equalsIgnoreCase; a null str or array gives
				// false without looping.
				if (str.equalsIgnoreCase(searchArray[i]))
					return true;
			}
		}
		return false;
	}

	public static boolean containsChar(char ch, String str) {
		if (str != null) {
			for (int i = 0; i < str.length(); ++i) {
				if (ch == str.charAt(i))
					return true;
			}
		}
		return false;
	}

	// Decode a bitmap from the given content uri
	public static Bitmap loadBitmapFromUri(ContentResolver contentResolver,
			Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(contentResolver
					.openInputStream(uri));
		} catch (Exception e) {
			// an unreadable image gives null
		}
		return bitmap;
	}

	public static String getAddress(Context context, Location location) {
		return geocodeLocation(context, location);
	}

	private static String geocodeLocation(Context context, Location location) {
		// A null location returns this "not found" text straight away, without geocoding.
		String address = context.getResources().getString(
				R.string.profile_addr_notfound);
		if (location != null) {
			// has to call geocode method with latitude and longitude
			Geocoder geocoder;
			List<Address> addresses = null;
			geocoder = new Geocoder(context, Locale.getDefault());
			try {
				// Only one result is requested. IO or argument errors leave addresses null, which
				// falls into the empty branch below.
				addresses = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			} catch (IOException ioException) {
				// Catch network or other IO problems
			} catch (IllegalArgumentException illegalArgumentException) {
				// Catch invalid latitude or longitude values
			}
			// Handle case where no address was found
			if (addresses == null || addresses.size() <= 0) {
				address = "";
			} else {
				// Get the first address
				Address fetchedAddress = addresses.get(0);
				address = "";
				if (fetchedAddress.getMaxAddressLineIndex() >= 0) {
					address = fetchedAddress.getAddressLine(0);
				}
				// check if locality has a valid value
				if (!TextUtils.isEmpty(fetchedAddress.getLocality())) {
					if (!TextUtils.isEmpty(address)) {
						address += ", ";
					}
					address += fetchedAddress.getLocality();
				}
				// check if country name has a valid value
				if (!TextUtils.isEmpty(fetchedAddress.getCountryName())) {
					if (!TextUtils.isEmpty(address)) {
						address += ", ";
					}
					address += fetchedAddress.getCountryName();
				}
			}
			// An address whose parts were all empty falls back to the same "not found" text as a
			// null location.
			if (TextUtils.isEmpty(address)) {
				address = context.getResources().getString(
						R.string.profile_addr_notfound);
			}
		}
		return address;
	}

	// Returns true if the device has telephony hardware
	public static boolean hasTelephony(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY);
	}

	public static int getSpeedIconRes(float speedMs) {
		int icon = R.drawable.user_profile_ic_speed_0;
		// The m/s value is cast to whole km/h before bucketing. For example, 15 m/s gives 54 km/h,
		// which picks speed_1, while exactly 40 km/h stays at speed_0.
		int speed = (int) (speedMs * 3.6);
		if (speed > 40) {
			if (speed <= 70) {
				icon = R.drawable.user_profile_ic_speed_1;
			} else if (speed <= 100) {
				icon = R.drawable.user_profile_ic_speed_2;
			} else if (speed > 100) {
				icon = R.drawable.ic_speed_3;
			}
		}
		return icon;
	}

	public static int getHeadingIconRes(float heading) {
		// Heading is rounded to the nearest multiple of 25: 30 gives 1.7 and index 1, 70 gives 3.3
		// and index 3. Anything from about 87.5 upward, or below 12.5, falls to sign_0 in the
		// default branch.
		int heading_idx = (int) ((heading / 25) + 0.5);
		int icon;
		switch (heading_idx) {
		case 1:
			icon = R.drawable.user_profile_ic_sign_1;
			break;
		case 2:
			icon = R.drawable.user_profile_ic_sign_2;
			break;
		case 3:
			icon = R.drawable.user_profile_ic_sign_3;
			break;
		default:
			icon = R.drawable.user_profile_ic_sign_0;
		}
		return icon;
	}

	public static int getAccuracyIconRes(float accuracy) {
		int icon;
		// Bounds are inclusive: exactly 50 still gets accuracy_0, and 500.1 gets accuracy_3.
		if (accuracy <= 50) {
			icon = R.drawable.user_profile_ic_accuracy_0;
		} else if (accuracy <= 250) {
			icon = R.drawable.user_profile_ic_accuracy_1;
		} else if (accuracy <= 500) {
			icon = R.drawable.user_profile_ic_accuracy_2;
		} else {
			icon = R.drawable.user_profile_ic_accuracy_3;
		}
		return icon;
	}

	public static int dpToPx(int dp, Context context) {
		Resources r = context.getResources();
		// The cast truncates. For example, 21 dp at density 1.5 gives 31.5, so 31 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}

	// Crop the receives bitmap to become a square as per the lowest value
	public static Bitmap cropToSquare(Bitmap bitmap) {
		Bitmap newDimension;
		// The square is centred on the longer side. For example, a 400×300 bitmap starts at x =
		// 200 − 150 = 50 and is cut to 300×300.
		if (bitmap.getWidth() >= bitmap.getHeight()) {
			newDimension = Bitmap.createBitmap(bitmap,
					bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0,
					bitmap.getHeight(), bitmap.getHeight());
		} else {
			newDimension = Bitmap.createBitmap(bitmap, 0,
					bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
					bitmap.getWidth(), bitmap.getWidth());
		}
		return newDimension;
	}

	public static void clearCache(String userLocatorId) {
		// A null id clears every user's backgrounds but keeps the "default" entry used when no
		// user is given. A non-null id removes only that user's two entries.
		if (userLocatorId == null) {
			synchronized (noTimeMarkerCache) {
				Iterator keyIterator = noTimeMarkerCache.keySet().iterator();
				while (keyIterator.hasNext()) {
					String key = (String) keyIterator.next();
					// keep default
					if (!key.equalsIgnoreCase("default")) {
						keyIterator.remove();
					}
				}
			}
			synchronized (timeMarkerCache) {
				Iterator keyIterator = timeMarkerCache.keySet().iterator();
				while (keyIterator.hasNext()) {
					String key = (String) keyIterator.next();
					// keep default
					if (!key.equalsIgnoreCase("default")) {
						keyIterator.remove();
					}
				}
			}
		} else {
			synchronized (noTimeMarkerCache) {
				if (noTimeMarkerCache.containsKey(userLocatorId)) {
					noTimeMarkerCache.remove(userLocatorId);
				}
			}
			synchronized (timeMarkerCache) {
				if (timeMarkerCache != null
						&& timeMarkerCache.containsKey(userLocatorId)) {
					timeMarkerCache.remove(userLocatorId);
				}
			}
		}
	}

	private static Bitmap createSpeedMarker(Context context, float speedMs) {
		int icon = R.drawable.marker_ic_speed_0;
		// The icon bucket uses the exact speed, but the label below truncates to whole m/s first.
		// For example, 12.9 m/s picks speed_1 (46 km/h) yet is labelled "43".
		int speedKmh = (int) (speedMs * 3.6);
		if (speedKmh > 40) {
			if (speedKmh <= 70) {
				icon = R.drawable.marker_ic_speed_1;
			} else if (speedKmh <= 100) {
				icon = R.drawable.marker_ic_speed_2;
			} else if (speedKmh > 100) {
				icon = R.drawable.marker_ic_speed_3;
			}
		}
		// get the background bitmap
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		Bitmap bitmap;
		int width = dpToPx(21, context);
		int height = dpToPx(21, context);
		synchronized (speedIconCache) {
			// The cached master is copied mutable either way, because drawText below paints onto
			// the returned bitmap.
			if (speedIconCache.indexOfKey(icon) >= 0) {
				bitmap = ((Bitmap) speedIconCache.get(icon)).copy(conf, true);
			} else {
				Bitmap tempBitmap = BitmapFactory.decodeResource(
						context.getResources(), icon);
				bitmap = Bitmap.createScaledBitmap(tempBitmap, width, height,
						true);
				speedIconCache.put(icon, bitmap.copy(conf, true));
			}
		}

		// draw the icon text
		String text;
		long shortSpeed = (int) speedMs;
		if (getDistanceUnit() == 1) {
			text = "" + Math.round(((float) shortSpeed) * 3.6f);
		} else {
			text = "" + Math.round(((float) shortSpeed) * 2.237f);
		}
		// draw text on the bitmap
		int x = dpToPx(11, context);
		int y = dpToPx(18, context);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(dpToPx(8, context));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText(text, x, y, paint);
		// return the custom marker bitmap
		synchronized (speedIconCache) {
		}
		return bitmap;
	}

	private static Bitmap createSignalMarker(Context context, float signal) {
		// draw the icon
		int icon = R.drawable.marker_ic_signal_0;
		// The level is signal / 20, rounded to nearest: 45 gives 2.75, so 2. A value of 100 gives
		// 5, which keeps signal_0 but is still cached under key 5.
		int signalLevel = (int) ((signal / 20) + 0.5);
		switch (signalLevel) {
		case 1:
			icon = R.drawable.marker_ic_signal_1;
			break;
		case 2:
			icon = R.drawable.marker_ic_signal_2;
			break;
		case 3:
			icon = R.drawable.marker_ic_signal_3;
			break;
		case 4:
			icon = R.drawable.marker_ic_signal_4;
			break;
		}
		synchronized (signalIconCache) {
			if (signalIconCache.indexOfKey(signalLevel) >= 0) {
				return (Bitmap) signalIconCache.get(signalLevel);
			}
		}
		int width = dpToPx(21, context);
		int height = dpToPx(21, context);
		Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), icon);
		Bitmap signalIcon = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
		synchronized (signalIconCache) {
			signalIconCache.put(signalLevel, signalIcon);
		}
		return signalIcon;
	}

	private static Bitmap createBatteryMarker(Context context, float level,
			String status) {
		// draw the icon
		int icon = R.drawable.marker_ic_battery_0;
		boolean expansionIsUsb = false;
		boolean fromCharger = false;
		// A null status or "discharging" gives the plain icons, "usbCharging" the USB variants,
		// and any other status the AC variants.
		if (status != null && !status.equalsIgnoreCase("discharging")) {
			if (status.equalsIgnoreCase("usbCharging")) {
				expansionIsUsb = true;
			} else {
				fromCharger = true;
			}
		}
		// Quartile buckets with inclusive upper bounds. For example, level 60 while on an AC
		// charger gives battery_2_ac. Level 25 or below on battery keeps battery_0.
		if (level <= 25) {
			if (fromCharger)
				icon = R.drawable.marker_ic_battery_0_ac;
			if (expansionIsUsb)
				icon = R.drawable.marker_ic_battery_0_usb;
		} else if (level <= 50) {
			icon = R.drawable.marker_ic_battery_1;
			if (fromCharger)
				icon = R.drawable.marker_ic_battery_1_ac;
			if (expansionIsUsb)
				icon = R.drawable.marker_ic_battery_1_usb;
		} else if (level <= 75) {
			icon = R.drawable.marker_ic_battery_2;
			if (fromCharger)
				icon = R.drawable.marker_ic_battery_2_ac;
			if (expansionIsUsb)
				icon = R.drawable.marker_ic_battery_2_usb;
		} else if (level > 75) {
			icon = R.drawable.marker_ic_battery_3;
			if (fromCharger)
				icon = R.drawable.marker_ic_battery_3_ac;
			if (expansionIsUsb)
				icon = R.drawable.marker_ic_battery_3_usb;
		}

		synchronized (batteryIconCache) {
			// Cached bitmaps are returned directly, not copied, so callers must only draw them and
			// never draw onto them.
			if (batteryIconCache.indexOfKey(icon) >= 0) {
				return (Bitmap) batteryIconCache.get(icon);
			}
		}
		int width = dpToPx(21, context);
		int height = dpToPx(21, context);
		Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), icon);
		Bitmap batteryIcon = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
		synchronized (batteryIconCache) {
			batteryIconCache.put(icon, batteryIcon);
		}
		return batteryIcon;
	}

	private static Bitmap createActivityMarker(Context context, String activity) {
		Bitmap markerIcon = null;
		if (activity != null) {
			synchronized (activityIconCache) {
				// The lookup is by exact string while the mapping below ignores case, so "Walking"
				// and "walking" are cached as separate entries.
				if (activityIconCache.containsKey(activity)) {
					markerIcon = (Bitmap) activityIconCache.get(activity);
					return markerIcon;
				}
			}
			// get the icon for the activity
			int icon = -1;
			if (activity.equalsIgnoreCase("in vehicle")) {
				icon = R.drawable.marker_ic_car;
			} else if (activity.equalsIgnoreCase("on bicycle")) {
				icon = R.drawable.marker_ic_bike;
			} else if (activity.equalsIgnoreCase("on foot")
					|| activity.equalsIgnoreCase("running")
					|| activity.equalsIgnoreCase("walking")) {
				icon = R.drawable.marker_ic_walk;
			}
			// An unrecognised activity returns null and is not cached, so the caller draws no
			// activity icon.
			if (icon != -1) {
				// create the activity icon bitmap
				int width = dpToPx(21, context);
				int height = dpToPx(21, context);
				Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), icon);
				markerIcon = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
				// cache it
				synchronized (activityIconCache) {
					activityIconCache.put(activity, markerIcon);
				}
			}
		}
		return markerIcon;
	}

	/**
	 * Dp positions of the seven status-icon slots around the marker, indexed by slot. For example,
	 * slot 0 sits at x 85 dp, y 67 dp, and slot 4 at x 46 dp, y 1 dp.
	 */
	static final int[] yDpOffsets = { 67, 45, 23, 6, 1, 6, 23 };
	static final int[] xDpOffsets = { 85, 91, 85, 68, 46, 23, 6 };
	/**
	 * Pixel conversions of the slot offsets, filled lazily per slot by getMarkerOffsets.
	 */
	static SparseIntArray yPxCache = new SparseIntArray();
	static SparseIntArray xPxCache = new SparseIntArray();

	private static Bitmap createUserMarker(Context context,
			DeviceConfig userLocator, boolean withTime) {
		// get the background bitmap
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		String key;
		// Without a user the key is "default", which clearCache(null) keeps.
		if (userLocator != null) {
			key = userLocator.getLocatorId();
		} else {
			key = "default";
		}
		if (withTime) {
			synchronized (timeMarkerCache) {
				if (timeMarkerCache.containsKey(key)) {
					// A mutable copy is returned so callers can draw labels and icons without
					// changing the cached master.
					return ((Bitmap) timeMarkerCache.get(key)).copy(conf, true);
				}
			}
		} else {
			synchronized (noTimeMarkerCache) {
				if (noTimeMarkerCache.containsKey(key)) {
					return ((Bitmap) noTimeMarkerCache.get(key)).copy(conf, true);
				}
			}
		}
		int backgroundRes;
		if (withTime) {
			backgroundRes = R.drawable.marker_time;
		} else {
			backgroundRes = R.drawable.marker_no_time;
		}

		int backgroundWidth = dpToPx(129, context);
		int backgroundHeight = dpToPx(117, context);
		int userImgWidth = dpToPx(53, context);
		int userImgHeight = dpToPx(53, context);
		int userImgPadLeft = dpToPx(30, context);
		int userImgPadTop = dpToPx(29, context);
		// bigger photo if there is no time
		if (!withTime) {
			// The no-time background has no label area, so the photo is drawn larger and slightly
			// higher and further left.
			userImgWidth = dpToPx(64, context);
			userImgHeight = dpToPx(64, context);
			userImgPadLeft = dpToPx(28, context);
			userImgPadTop = dpToPx(27, context);
		}

		// get photo
		Bitmap userPhoto = null;
		if (userLocator != null) {
			// A null avatar leaves just the background, which is still cached under this key until
			// clearCache removes it.
			userPhoto = userLocator.getAvatar(context);
		}

		// draw the image
		Bitmap tempBitmap = BitmapFactory.decodeResource(
				context.getResources(), backgroundRes);
		Bitmap background = Bitmap.createScaledBitmap(tempBitmap,
				backgroundWidth, backgroundHeight, true);
		Bitmap result = Bitmap.createBitmap(backgroundWidth, backgroundHeight,
				conf);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);
		if (userPhoto != null) {
			canvas.drawBitmap(Bitmap.createScaledBitmap(userPhoto, userImgWidth,
					userImgHeight, true), userImgPadLeft, userImgPadTop, null);
		}
		if (withTime) {
			synchronized (timeMarkerCache) {
				timeMarkerCache.put(key, result);
			}
		} else {
			synchronized (noTimeMarkerCache) {
				noTimeMarkerCache.put(key, result);
			}
		}
		// The master stays in the cache; the caller gets its own copy to draw on.
		return result.copy(conf, true);
	}

	// pixel offsets {y, x} of the status icon at the given slot
	private static int[] getMarkerOffsets(int iconIdx, Context context) {
		// Slots above 6 get {0, 0}, which places the icon at the top-left corner.
		int[] offsets = { 0, 0 };
		if (iconIdx <= 6) {
			synchronized (yPxCache) {
				if (yPxCache.indexOfKey(iconIdx) < 0) {
					yPxCache.put(iconIdx,
							dpToPx(yDpOffsets[iconIdx], context));
				}
				offsets[0] = yPxCache.get(iconIdx);
			}
			synchronized (xPxCache) {
				if (xPxCache.indexOfKey(iconIdx) < 0) {
					xPxCache.put(iconIdx,
							dpToPx(xDpOffsets[iconIdx], context));
				}
				// Returned as {y, x}; callers pass offsets[1] as left and offsets[0] as top.
				offsets[1] = xPxCache.get(iconIdx);
			}
		}
		return offsets;
	}

	public static Bitmap createLocationMarker(Context context, ReadingItem item) {
		if (item == null) {
			return null;
		}

		// get the user and the reading time
		DeviceConfig userLocator = item.getUserLocator();
		SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
		// The timestamp is in seconds, widened to milliseconds by secondsToDate, and shown as
		// HH:mm in the default time zone.
		String timeText = df.format(secondsToDate(item.getTimestamp().intValue()));

		// create the background bitmap
		Bitmap result = createUserMarker(context, userLocator, true);

		// draws the text
		int x = dpToPx(56, context);
		int y = dpToPx(94, context);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(dpToPx(8, context));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText(timeText, x, y, paint);

		// The next free slot. It advances only when an icon is actually drawn, so the icons stay
		// packed in this order: battery, signal, wifi, speed, activity.
		int iconIdx = 0;

		// A negative battery level or signal means no reading, and no icon or slot is used for it.
		if (item.getBatteryLevel() >= 0) {
			// draw the battery icon
			int[] offsets = getMarkerOffsets(iconIdx, context);
			Bitmap batteryIcon;
			batteryIcon = createBatteryMarker(context, item.getBatteryLevel(), item.getBatteryStatus());
			if (batteryIcon != null) {
				canvas.drawBitmap(batteryIcon, offsets[1], offsets[0], null);
				iconIdx++;
			}
		}

		if (item.getSignal() >= 0) {
			// draw the signal icon
			int[] offsets = getMarkerOffsets(iconIdx, context);
			Bitmap signalIcon = createSignalMarker(context, item.getSignal());
			if (signalIcon != null) {
				canvas.drawBitmap(signalIcon, offsets[1], offsets[0], null);
				iconIdx++;
			}
		}

		if (item.getWifi() != null) {
			// draw the wifi icon
			int[] offsets = getMarkerOffsets(iconIdx, context);
			Bitmap wifiIconBitmap = null;
			if (wifiIcon != null) {
				wifiIconBitmap = wifiIcon;
			} else {
				// create the wifi icon bitmap
				int width = dpToPx(21, context);
				int height = dpToPx(21, context);
				Bitmap tempBitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.marker_ic_wifi);
				wifiIconBitmap = Bitmap.createScaledBitmap(tempBitmap, width,
						height, true);
				wifiIcon = wifiIconBitmap;
			}
			if (wifiIconBitmap != null) {
				canvas.drawBitmap(wifiIconBitmap, offsets[1], offsets[0], null);
				iconIdx++;
			}
		}

		if (item.getSpeed() > 0) {
			// draw the speed icon
			int[] offsets = getMarkerOffsets(iconIdx, context);
			Bitmap bitmap = createSpeedMarker(context, item.getSpeed());
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, offsets[1], offsets[0], null);
				iconIdx++;
			}
		}

		// draw only if the activity has a high probability
		if (item.getActivity() != null) {
			String activity = item.getActivity();
			float probability = item.getActivityConfidence();
			// Confidence must be strictly above 50, so a reading at exactly 50 shows no activity
			// icon.
			if (probability > 50) {
				// draw the activity icon
				int[] offsets = getMarkerOffsets(iconIdx, context);
				Bitmap bitmap = createActivityMarker(context, activity);
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, offsets[1], offsets[0], null);
				}
			}
		}
		return result;
	}

	public static Bitmap createNamedMarker(Context context,
			DeviceConfig userLocator, String name) {
		// create the background bitmap
		boolean withTime = name != null;
		Bitmap result = createUserMarker(context, userLocator, withTime);
		if (withTime) {
			// draws the text
			int x = dpToPx(56, context);
			int y = dpToPx(94, context);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(dpToPx(8, context));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(name, x, y, paint);
		}
		return result;
	}

	// Should remove a given substring from a source string
	public static String removeSubstring(String sourceStr, String toRemove) {
		// Every literal occurrence is removed, not just the first. A null sourceStr throws
		// NullPointerException.
		return sourceStr.replace(toRemove, "");
	}

	// Should add rounded corners
	public static Bitmap roundCorners(Bitmap sourceBitmap, int pixels) {
		// Create and set the working bitmap
		Bitmap output = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Create the rectangles
		Rect rect = new Rect(0, 0, sourceBitmap.getWidth(),
				sourceBitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Final calculations for passing parameters
		final float roundPx = pixels;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The canvas starts fully transparent, so the area outside the rounded rectangle stays
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// Only the opaque coverage of this rectangle matters: SRC_IN below keeps source pixels
		// only where it was drawn, which clips the corners.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(sourceBitmap, rect, rect, paint);

		return output;
	}

	// seconds to date
	public static Date secondsToDate(int seconds) {
		Date date = new Date();
		date.setTime(secondsToMillis(seconds));
		return date;
	}

	public static long secondsToMillis(int seconds) {
		// The value is widened before multiplying, so large second counts such as 2,000,000,000 do
		// not overflow int.
		long time_milli = (long) seconds;
		time_milli *= 1000; // milliseconds
		return time_milli;
	}

	public static int millisToSeconds(long millis) {
		// Truncates toward zero and then narrows to int. For example, 1999 ms gives 1.
		return (int) (millis / 1000);
	}

	@SuppressLint("NewApi")
	public static int[] getScreenSize(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int[] res = { 0, 0 };
		// Devices before HONEYCOMB_MR2 lack Display.getSize, so the older width and height getters
		// are used. Either way the result is {width, height} in pixels.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			res[0] = display.getWidth();
			res[1] = display.getHeight();
		} else {
			Point size = new Point();
			display.getSize(size);
			res[0] = size.x;
			res[1] = size.y;
		}
		return res;
	}

	public static void slideOutAndFade(Context context, View v, int duration,
			Runnable afterRunnable) {

		// The view slides right by its own measured width, so it must already be measured or it
		// will not move.
		int moveTo = v.getMeasuredWidth();
		// A duration of 0 means the 300 ms default.
		if (duration == 0) {
			duration = 300;
		}

		RunnableAnimationListener listener = new RunnableAnimationListener(
				afterRunnable);

		AlphaAnimation animAlpha = new AlphaAnimation(1.0f, 0f);
		animAlpha.setDuration(duration);

		TranslateAnimation anim = new TranslateAnimation(0f, moveTo, 0f, 0f);
		// The listener sits on the translation, which has the same duration as the fade, so it
		// fires as the whole slide-out finishes.
		anim.setAnimationListener(listener);
		anim.setDuration(duration);
		anim.setInterpolator(new DecelerateInterpolator());

		AnimationSet set = new AnimationSet(context, null);
		set.addAnimation(anim);
		set.addAnimation(animAlpha);

		v.startAnimation(set);
	}

	/**
	 * The view moves 15 px down and back: one repeat in reverse mode, 160 ms in total.
	 */
	public static void shakeView(View view, Runnable afterRunnable) {
		TranslateAnimation shake = new TranslateAnimation(0, 0, 0, 15);
		shake.setDuration(80);
		shake.setInterpolator(new LinearInterpolator());
		shake.setRepeatCount(1);
		shake.setRepeatMode(Animation.REVERSE);
		shake.setAnimationListener(new ShakeAnimationListener(view,
				afterRunnable));
		view.startAnimation(shake);
	}

	public static Boolean isPhoneCapable(Context context) {
		PackageManager pm = context.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			return true;
		}
		return false;
	}

	public static int getExifRotation(ExifInterface exifIface) {
		// Normal, missing, flipped-only and transverse orientations all give -1 rather than 0.
		int rotation = -1;
		if (exifIface != null) {
			int exifOrientation = exifIface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				// its rotation; the mirroring is not applied
				rotation = 90;
				break;
			}
		}
		return rotation;
	}

	public static void hideKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public static void setAdjustResizeMode(Activity activity) {
		if (activity == null) {
			// no window to set
		} else {
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	public static Intent createActRecognitionIntent(Context context) {
		return new Intent(context, ActRecognitionIntent.class);
	}

	@SuppressLint("DefaultLocale")
	public static String padTwoDigits(Integer number) {
		// Builds the pattern "%02d": 7 gives "07", while 123 stays "123".
		return String.format("%0" + String.valueOf(2) + "d", number);
	}

	public static boolean hasFlag(int flags, int flag) {
		// Every bit of flag must be set. For example, flags 0b0110 with flag 0b0010 gives true,
		// and with flag 0b0011 gives false. A flag of 0 is always true.
		return ((flags & flag) == flag);
	}

	public static boolean isNull(Object obj) {
		return (obj == null);
	}

	public static boolean hasJsonKey(JSONArray jsonArray, String key) {
		if ((jsonArray != null) && (key != null)) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object element makes getJSONObject throw, which returns false even if
					// a later element has the key.
					if (jsonArray.getJSONObject(i).has(key)) {
						return true;
					}
				}
			} catch (JSONException ex) {
				return false;
			}
		}
		return false;
	}
}
