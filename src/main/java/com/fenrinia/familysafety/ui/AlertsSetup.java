package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.dao.Alert;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.AlertConstants;
import com.fenrinia.familysafety.general.AlertTypes;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First-run page after the device setup: turns on a proximity alert around the current place
 * and/or a speed alert, then opens the main screen.
 */
public class AlertsSetup extends Activity
{
	/** Radius of the proximity alert, in meters, as a new alert drawn on the map gets. */
	static final float proximityRadius = 300;
	/** The speed alert starts at 100 km/h, in m/s. */
	static final float defaultSpeed = 100 * 0.2777778f;

	Context context;
	String addressNotFound;
	TextView proximityAddressView;
	Dialog gpsDialog;
	CheckBox proximityToggle;
	CheckBox speedToggle;
	Alert alertInfo;
	/**
	 * One listener instance serves the whole screen, because removeUpdates only stops the exact
	 * object that was registered.
	 */
	LocationListener locationListener = new LocationUpdateListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		addressNotFound = getString(R.string.address_not_found);
		// The proximity alert is built up front, with the address-not-found text as its title.
		// refreshAddress fills in its point later, and getAlertsAndBack saves it only when its box
		// is checked.
		alertInfo = SpeedAlertScreen.createAlert(context, AlertConstants.proximityTypes[2], addressNotFound);

		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		proximityToggle = new CheckBox(this);
		proximityToggle.setText(R.string.alerts_setup_proximity);
		proximityToggle.setOnCheckedChangeListener(new ProximityToggleListener(this));
		rootView.addView(proximityToggle, rowParams);

		proximityAddressView = new TextView(this);
		// This stays hidden until there is an address to show.
		proximityAddressView.setVisibility(View.GONE);
		rootView.addView(proximityAddressView, rowParams);

		speedToggle = new CheckBox(this);
		speedToggle.setText(R.string.alerts_setup_speed);
		speedToggle.setOnCheckedChangeListener(new SpeedAlertToggleListener(this));
		rootView.addView(speedToggle, rowParams);

		Button doneButton = new Button(this);
		doneButton.setText(R.string.ok);
		doneButton.setOnClickListener(new AlertsSetupClickListener(this));
		rootView.addView(doneButton, rowParams);

		setContentView(rootView);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "alertsSetup_actSelf");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsTracker.endSession();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Updates are removed here as well, so a request still waiting for a fix does not outlive
		// the screen.
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (manager != null)
			manager.removeUpdates(locationListener);
	}

	/**
	 * Null when location is off: no network or GPS provider is enabled.
	 */
	final LocationManager getLocationManager()
	{
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Location counts as off only when both the network and the GPS providers are disabled.
		// Callers treat null as "location is off".
		if (manager == null
				|| (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)))
			return null;
		return manager;
	}

	/**
	 * The last known network location, else the last GPS one; null when there is none.
	 */
	final Location getCurrentLocation()
	{
		LocationManager manager = getLocationManager();
		if (manager == null)
			return null;
		// The network fix is preferred; the GPS fix is the fallback.
		Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null)
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location;
	}

	final void showSettingsDialog()
	{
		// The "later" button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle(R.string.gps_turned_on_title)
				.setPositiveButton(R.string.zm_configure, new LocationSettingsClickListener(this))
				.setNegativeButton(R.string.zm_later, null)
				.create().show();
	}

	final void showLocationServicesDialog()
	{
		// The dialog is indeterminate and can be cancelled. It is kept in gpsDialog so it can be
		// closed once a fix arrives.
		gpsDialog = ProgressDialog.show(context, null, getString(R.string.searching_location), true, true);
	}

	final void enableLocationServices()
	{
		// Call this only after getLocationManager has returned non-null, because a null manager is
		// not handled here.
		LocationManager manager = getLocationManager();
		String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		// A minimum time and distance of 0 deliver every fix. refreshSummary removes the listener
		// after the first one.
		manager.requestLocationUpdates(provider, 0, 0, locationListener);
	}

	/**
	 * Centres the proximity alert on the current location.
	 */
	final void refreshAddress()
	{
		// Call this only when a location is known; the location is used without a null check.
		Location location = getCurrentLocation();
		JSONArray points = new JSONArray();
		try
		{
			JSONObject point = new JSONObject();
			point.put("lat", location.getLatitude());
			point.put("lon", location.getLongitude());
			points.put(point);
		}
		catch (JSONException e)
		{
			String temp = "AlertsSetup - refreshAddress() - Error: " + e.getMessage();
		}
		// The alert's points are replaced by a one-element array holding the current position as
		// the centre.
		alertInfo.setPoints(points);
	}

	/**
	 * A location has come in after the user asked for proximity: stop listening and turn the
	 * proximity alert on, which shows its address.
	 */
	final void refreshSummary()
	{
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the first fix is needed, so listening stops before the toggle changes.
		manager.removeUpdates(locationListener);
		proximityToggle.setChecked(true);
	}

	/**
	 * Saves the chosen alerts, then opens the main screen, which syncs them.
	 */
	final void getAlertsAndBack()
	{
		if (proximityToggle.isChecked())
		{
			alertInfo.setDistanceThreshold(proximityRadius);
			// The colour a new alert drawn on the map gets (black).
			alertInfo.setColor("rgb(0, 0, 0)");
			AlertManager.getInstance(context).insert(alertInfo);
		}
		if (speedToggle.isChecked())
		{
			Alert speedAlert = SpeedAlertScreen.createAlert(context, AlertTypes.SPEED_ALERT[0], getString(R.string.speed_alert_default_title));
			speedAlert.setSpeed(defaultSpeed);
			AlertManager.getInstance(context).insert(speedAlert);
		}
		Intent intent = new Intent(context, Main.class);
		// This flag makes Main fetch the alerts saved above.
		intent.putExtra("needAlertSync", true);
		// Clearing the task keeps Back on Main from returning to the setup screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		setResult(1);
		finish();
	}
}
