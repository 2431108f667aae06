package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.alert.AlertStore;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.AlertTypes;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.factory.ZmSpeedometer;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the maximum speed of the speed alert on a dial. The speed is stored in m/s; a new alert
 * watches every device, every day, all day.
 */
public class SpeedAlertScreen extends Fragment
{
	View contentView;
	Context context;
	ZmSpeedometer speedometer;
	SignInManager paymentCallback;
	TextView unitView;
	Alert speedAlert;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity();
		paymentCallback = new SignInManager(context);
		contentView = inflater.inflate(R.layout.speed_alert_screen, container, false);
		// The speedometer reads its size in init, so it is set up once laid out.
		contentView.post(new SpeedometerInitRunnable(this));
		return contentView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		AnalyticsTracker.startSession(getActivity());
		AnalyticsTracker.logEvent("open", "speedAlert_actSelf");
		// This runs on a worker thread. refreshAlerts posts the dial update back to the UI thread.
		new Thread(new SpeedAlertRefreshRunnable(this)).start();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// A dial change still unsaved when the screen stops is saved here.
		saveSetSpeed();
		AnalyticsTracker.endSession();
	}

	/**
	 * Main hides this screen when the user goes on to another one and shows the same instance
	 * again, without stopping and starting it.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (hidden)
		{
			saveSetSpeed();
		}
		else
		{
			// Reloads when the same instance is shown again, because onStart does not run then.
			new Thread(new SpeedAlertRefreshRunnable(this)).start();
		}
	}

	/**
	 * Only a speed the user has set on the dial is saved, once.
	 */
	private void saveSetSpeed()
	{
		if (speedometer != null && speedometer.isActive())
		{
			// The flag is cleared before saving, so a stop that follows hiding does not save a
			// second time.
			speedometer.setActive(false);
			saveAlert();
		}
	}

	final void initViews()
	{
		unitView = (TextView) contentView.findViewById(R.id.tvSpeedUnit);
	}

	static void refreshSpeedUnits(SpeedAlertScreen screen)
	{
		// mode is static, so every speedometer shares the same unit.
		screen.unitView.setText(ZmSpeedometer.mode == ZmSpeedometer.MODE_KMH ? "km/h" : "mph");
	}

	/**
	 * Loads the first speed alert and shows its speed. Runs on a worker thread, so the dial is
	 * updated on the UI thread.
	 */
	static void refreshAlerts(final SpeedAlertScreen screen)
	{
		List alerts = AlertManager.getInstance(screen.context).queryActiveList(AlertTypes.SPEED_ALERT);
		if (alerts != null && !alerts.isEmpty())
		{
			// Only the first active speed alert is used. If there is none, the dial keeps its
			// value.
			screen.speedAlert = (Alert) alerts.get(0);
			screen.contentView.post(screen.showSpeedTask);
		}
	}

	final Runnable showSpeedTask = new Runnable()
	{
		public void run()
		{
			float metersPerSecond = speedAlert.getSpeed();
			// Converts from m/s. 10 m/s shows as 36 km/h (×3.6), or about 22.37 mph (÷0.44704, the
			// m/s in one mph).
			speedometer.setSpeed(ZmSpeedometer.mode == ZmSpeedometer.MODE_KMH ? metersPerSecond * 3.6f : metersPerSecond / 0.44704f);
		}
	};

	/**
	 * Sends the saved alert to the server; runs on its own worker thread.
	 */
	final Runnable syncTask = new Runnable()
	{
		public void run()
		{
			// Looper.prepare throws if the thread already has a looper, so each run of syncTask
			// needs a new thread.
			Looper.prepare();
			AlertManager.getInstance(context).clear();
		}
	};

	/**
	 * A new alert of the given type for every device, every day, all day.
	 */
	static Alert createAlert(Context context, String alertType, String title)
	{
		Alert alert = new Alert();
		alert.setAlertId("0");
		alert.setAlertTitle(title);
		alert.setCTime("" + Utils.epochSeconds(Calendar.getInstance()));
		alert.setSyncTime(0);
		// From 00h00 to 23h59 covers the whole day.
		alert.setStartTime("00h00");
		alert.setEndTime("23h59");
		alert.setAlertType(alertType);
		alert.setAlertCode(alertType);
		alert.setStatus("n");
		// The keys of getAllAsJson(). org.json's names() returns null when the object has no keys.
		alert.setDevices(ApiClientFactory.create(context).getAllAsJson().names());
		// Every weekday is set to "1", so the alert applies on all seven days.
		JSONObject days = new JSONObject();
		try
		{
			days.put("sun", "1");
			days.put("mon", "1");
			days.put("tue", "1");
			days.put("wed", "1");
			days.put("thu", "1");
			days.put("fri", "1");
			days.put("sat", "1");
		}
		catch (JSONException e)
		{
			// put only throws for a null key or a non-finite number, which these constant pairs
			// never are.
			String temp = "SpeedAlertScreen - createAlert() - Error: " + e.getMessage();
		}
		alert.setDays(days);
		return alert;
	}

	/**
	 * Stores the dial's speed in the speed alert, creating the alert when there is none, then
	 * syncs in the background.
	 */
	final void saveAlert()
	{
		AlertStore alertStore = AlertManager.getInstance(context);
		Alert alert = speedAlert;
		if (alert == null)
		{
			alert = createAlert(context, AlertTypes.SPEED_ALERT[0], context.getString(R.string.speed_alert_default_title));
		}
		else
		{
			// An existing alert is set to "e". A new one keeps the "n" that createAlert gave it.
			alert.setStatus("e");
		}
		// The speed is always stored in m/s, whichever unit the dial shows.
		alert.setSpeed(speedometer.getSpeedMetersPerSecond());
		alertStore.insert(alert);
		// Keeps the stored alert, so the next save updates it instead of creating another.
		speedAlert = alert;
		Toast.makeText(context, R.string.alert_saved, Toast.LENGTH_SHORT).show();
		new Thread(syncTask).start();
	}
}
