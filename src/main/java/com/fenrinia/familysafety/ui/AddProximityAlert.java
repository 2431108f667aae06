/*
 * Runs the map screen where the user places or edits one circular proximity alert: a flag point
 * plus a radius circle, which can be moved by map clicks, resized with two buttons, or located by
 * an address search through the Google geocoding web service. onCreate stores the activity, the
 * map and the decor view in static fields, and the static helpers (loadAlert, loadDefaultPoint,
 * updateRadiusText, loadDevices) work through those fields, so onCreate must run before any of
 * them. The current mode decides which menu items onPrepareOptionsMenu shows. saveAlert either
 * updates the loaded Alert or builds a new one, inserts it into the alert store, starts a
 * background refresh thread and closes the screen.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.alert.AlertStore;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.reading.ReadingRepository;
import com.brarinix.fenrinia.api.reading.ReadingRepositoryFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.LocationsPopupAdapter;
import com.fenrinia.familysafety.adapters.items.DistrictItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.animation.TutorialDialog;
import com.fenrinia.familysafety.ui.factory.MessengerPanel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProximityAlert extends FragmentActivity
{
	/**
	 * Assigned to this activity first thing in onCreate; every dialog, toast and static helper
	 * uses it, so none of them work before onCreate, and a newer instance of the screen replaces
	 * it.
	 */
	static Context context;
	
	DeviceConfig				currentUser;
	private SettingsStore		deviceIdProvider;
	private String				deviceId;
	private DataStore apiClient;
	private MessengerPanel titleFactory;
	
	
	EditText	searchInput;
	TextView	addressView;
	/**
	 * Replaced by loadAlert from the alert's "color" parameter, and written by saveAlert as an
	 * "rgb(r, g, b)" string; the default black gives "rgb(0, 0, 0)".
	 */
	static int alertColor =Color.BLACK;
	/**
	 * Static, so it outlives this screen: saveAlert sets it from the new row's id, and loadAlert
	 * and the details item read it.
	 */
	static Long alertId = null;
	
	public ProgressDialog progressDialog;
	Dialog resultsDialog;
	
	Bundle extras;
	
	Alert alert = null;
	
	/**
	 * The ids of the alert's devices; saveAlert casts each entry to String, so only
	 * strings may be added.
	 */
	List deviceIds = new ArrayList();
	/**
	 * 1 means creating an alert, 2 editing a loaded one, 3 placing a new point after clearAlert;
	 * onPrepareOptionsMenu reads it after each invalidateOptionsMenu call.
	 */
	protected int mode = 1;

	/** Alert data */
	private String startTime = "00h00";
	/**
	 * These defaults span the whole day and are copied into every new alert built by saveAlert.
	 */
	private String endTime = "23h59";
	
	protected boolean isNewAlert;

	ReadingRepository locationService;

	ZmApplication app;
	AlertStore alertStore;

	// The map and related UI stuff
	protected static GoogleMap map;
	protected UiSettings ui;
	private static View decorView;
	protected LayoutInflater layoutInflater;
	protected BitmapDescriptor flagIcon;
	protected LatLng selectedPoint;
	Marker marker;

	// Store the selected radius of an alert
	float radius = 300;
	float minRadius = 100;
	float maxRadius = 10000;

	ImageView decreaseButton;
	ImageView increaseButton;

	/**
	 * Field initializers run when the activity is constructed, so these listeners and
	 * markerClickListener already exist when onCreate installs them.
	 */
	private View.OnClickListener decreaseListener = new StepDownListener(this);
	private View.OnClickListener increaseListener = new StepUpListener(this);

	/**
	 * Loads the saved alert and draws its points on the map
	 */
	static void loadAlert(AddProximityAlert screen)
	{
		// Needs alertId to be set and to match a stored alert, because the unboxing and the
		// getDevices call that follow fail otherwise.
		screen.alert = screen.alertStore.findById(alertId.longValue());
		List devices = screen.alert.getDevices();
		if (devices != null)
		{
			// Cleared before refilling, so loading the same alert again does not duplicate device
			// ids.
			screen.deviceIds.clear();
			int size = devices.size();
			for (int i = 0; i < size; i++)
			{
				// Stored as strings because saveAlert casts every entry of deviceIds to String.
				screen.deviceIds.add(((Integer) devices.get(i)).toString());
			}
		}
		// Taken from the stored threshold before any drawing, so the circle matches the saved
		// size.
		screen.radius = screen.alert.getDistanceThreshold();
		alertColor = Utils.parseColor(screen.alert.getNestedValue("parameters", "color"));
		// drawAlertOnMap also clears the map on each call, so with several points only the last
		// valid one stays drawn, and selectedPoint ends up holding that point, which saveAlert
		// writes back as the single point.
		AddProximityAlert.map.clear();
		JSONArray points = screen.alert.getPointsArray();
		if (points != null)
		{
			int length = points.length();
			for (int i = 0; i < length; i++)
			{
				// A point that is not an object or lacks "lat" or "lon" is skipped, and the loop
				// goes on with the next one.
				try
				{
					JSONObject point = (JSONObject) points.get(i);
					double lat = point.getDouble("lat");
					double lon = point.getDouble("lon");
					screen.selectedPoint = new LatLng(lat, lon);
					screen.drawAlertOnMap();
					screen.moveCameraToPoint();
				}
				catch (Exception ex)
				{
					screen.getClass().getName();
					String temp = "loadAlert() ERROR:" + ex.getMessage();
				}
			}
			// Only reached when the alert has a points array; otherwise mode, the menu and
			// isNewAlert stay as they were.
			screen.mode = 2;
			screen.invalidateOptionsMenu();
			screen.isNewAlert = false;
		}
	}

	/**
	 * Shows the radius in the user's distance unit after a step up or down
	 */
	static void updateRadiusText(AddProximityAlert screen)
	{
		// Distance unit 1 shows metres; any other value shows yards, after MapHelper converts the
		// radius and the result is rounded to a whole number.
		String unit = MapHelper.getDistanceUnit() == 1 ? " m" : " yd";
		Toast.makeText(context, Math.round(MapHelper.toLocalDistance(screen.radius)) + unit, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adds the id of every known device to the alert's device list
	 */
	static void loadDevices(AddProximityAlert screen)
	{
		// Appends without clearing, so each call adds the whole device list again.
		for (DeviceConfig device : (List<DeviceConfig>) ApiClientFactory.create(context).getAll())
		{
			screen.deviceIds.add(device.getDeviceId());
		}
	}

	/**
	 * Places a new alert on the current user's last known location,
	 * or on a fixed default point when no location is available
	 */
	static void loadDefaultPoint(AddProximityAlert screen)
	{
		// Fallback used when there is no reading for the current user or the reading has no
		// location.
		LatLng point = new LatLng(40.778462, -73.968598);
		// currentUser comes from onCreate's lookup of the "deviceId" setting and must be non-null
		// here.
		DeviceStatus reading = screen.locationService.findReading(screen.currentUser.getDeviceId());
		if (reading != null)
		{
			Location location = reading.getLocation();
			if (location != null)
			{
				point = new LatLng(location.getLatitude(), location.getLongitude());
			}
		}
		screen.selectedPoint = point;
		screen.moveCameraToPoint();
		screen.drawAlertOnMap();
		// Installing the map click listener is what lets the user move the new point.
		screen.setMapClickListener(true);
		screen.isNewAlert = true;
		screen.mode = 1;
		screen.invalidateOptionsMenu();
	}

	static void activateMapClick(AddProximityAlert screen)
	{
		screen.setMapClickListener(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_alert);
		// Set before every later call in onCreate, since several of them use the static context.
		AddProximityAlert.context = this;
		decorView = getWindow().getDecorView();
		
		this.app = (ZmApplication) ((Activity)context).getApplication();
		
		locationService = ReadingRepositoryFactory.create(context);
		apiClient = ApiClientFactory.create(context);

		deviceIdProvider = SettingsFactory.create(AddProximityAlert.context);
		// The id saved in settings under "deviceId" selects the current user, whose last reading
		// loadDefaultPoint uses as the start point.
		deviceId = deviceIdProvider.getSetting("deviceId");		
		currentUser = apiClient.getItem(deviceId);
		apiClient = ApiClientFactory.create(AddProximityAlert.context);
		
		    titleFactory = new MessengerPanel(this, AddProximityAlert.context,
				1);	    
	    titleFactory.setActionBarTitle(R.string.add_alert);
	    
		// Kept static so the static helpers and drawAlertOnMap reach the same map instance.
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mfMapView)).getMap();
		ui = map.getUiSettings();
		// Starting zoom only; moveCameraToPoint later animates to zoom 16 once a point is known.
		map.animateCamera(CameraUpdateFactory.zoomTo(15));
		map.setOnMarkerClickListener(markerClickListener);

		ui.setZoomControlsEnabled(false);
		flagIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.flag);
		alertStore = AlertManager.getInstance(AddProximityAlert.context);
		layoutInflater = (LayoutInflater) AddProximityAlert.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Get a reference to the buttons
		decreaseButton = (ImageView) findViewById(R.id.ivDecreaseAlertRadius);
		increaseButton = (ImageView) findViewById(R.id.ivIncreaseAlertRadius);

		// Set their callbacks
		decreaseButton.setOnClickListener(decreaseListener);
		increaseButton.setOnClickListener(increaseListener);
		// Posting to the decor view delays the task until the view hierarchy is attached.
		decorView.post(new ProximityInitTask(this));
		
		
	}

	
    @Override
    protected void onResume()
    {
        super.onResume();
    	
		// Wait until the root view has been inflated so we can get the window
		// token
		final Handler handler = new Handler();

		final Runnable initTask = new Runnable()
		{
			public void run()
			{
				final Bundle extras = getIntent().getExtras();
				// The extra only picks the path; both tasks are empty, as ProximityInitTask (posted
				// once from onCreate) loads the alert or the default point.
				if (extras != null && extras.containsKey("alertSavedId"))
				{
					handler.post(loadAlertTask);
				}
				else
				{
					handler.post(loadDefaultTask);

				}
			}
		};

		// Posting to the decor view waits until the view is attached, and the chosen task is
		// posted once more so it runs after that. This runs on every resume; the tasks do
		// nothing, so returning from another screen keeps the map as the user left it.
		getWindow().getDecorView().post(initTask);
    }
    
    public final void searchAddress()
    {
        if (this.searchInput != null)
        {
            // The keyboard is hidden with the decor view's window token before the search starts.
            MapHelper.hideKeyboard(context, decorView.getWindowToken());
            String sAddress = this.searchInput.getText().toString();
            
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			// With a network, an empty address does nothing; without one, the error dialog shows
			// whatever the text.
			boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
			if(isConnected){
	            if (!TextUtils.isEmpty(sAddress))
	            {
	                try
	                {
	                    // The lookup task gets the screen and the address text; a failure to start
	                    // it is swallowed.
	                    new AddressLookupTask(this, sAddress).execute();
	                }
	                catch (Exception ex)
	                {
        	context.getClass().getName();
	                }
	            }
			}
			else{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.signin_conn_error_title));
			 	builder.setMessage(context.getString(R.string.pass_recovery_error));
			 	builder.setPositiveButton(context.getString(android.R.string.cancel), null);
			 	builder.show();
			}
        }
    }    
    
	@Override
	public void onStart()
	{
	    super.onStart();
	    AnalyticsTracker.startSession(this);
	    AnalyticsTracker.logEvent("open", "proximityAlertDraw_actSelf");
	    
	    // show tutorial (if needed)
	    showTutorial(false);
	}
	
	private static void showTutorial(Boolean force)
	{
	    // The static context is used both as Context and as the owning Activity, so it must be the
	    // live screen.
	    TutorialDialog tutDialog = new TutorialDialog(AddProximityAlert.context, (Activity) AddProximityAlert.context, 1, null);
		if (force)
		{
		    tutDialog.suppress();
		}
		
	    tutDialog.show();
	}
    
	@Override
	public void onStop()
	{
	    super.onStop();
	    AnalyticsTracker.endSession();
	    // A new thread runs the task on every stop, so the main thread is not blocked while the
	    // screen goes away.
	    final Runnable refreshTask = new ProximityLookupTask(this);
	    (new Thread(refreshTask)).start();
	}	
	
	private void setMapClickListener(boolean activate)
	{
		// Install the click listener on the map; the flag is not used
		map.setOnMapClickListener(new MapClickListener(this));
	}
   
    /**
     * Clears the whole map first, which also removes any address marker from showAddressMarker;
     * callers must have set selectedPoint.
     */
    final void drawAlertOnMap()
    {
        // Clear the map
        this.map.clear();
        
        // Draw the flag at the selected point
        this.map.addMarker(new MarkerOptions().position(this.selectedPoint)
            .icon(this.flagIcon).anchor(0.03f,1.0f));
    	
        // Draw the circle that represents the alert radius
        CircleOptions circleOptions = new CircleOptions()
      	   .center(this.selectedPoint)   //set center
      	   .radius(radius)   //set radius in meters
      	   .strokeWidth(4)
      	   .strokeColor(context.getResources().getColor(R.color.red_alert_stroke))
      	   .fillColor(context.getResources().getColor(R.color.red_alert_fill));
      	this.map.addCircle(circleOptions);
    }


	/**
	 * Called to create the Options Menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		// Both menu files go into the same Menu, so onOptionsItemSelected handles ids from either.
		inflater.inflate(R.menu.add_alert, menu);
		inflater.inflate(R.menu.main_timeline, menu);

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Each item is checked for null before use; a mode outside 1 to 3 leaves the visibility
		// unchanged.
		MenuItem erase = menu.findItem(R.id.menu_alert_erase);
		MenuItem details = menu.findItem(R.id.menu_alert_details);
		MenuItem save = menu.findItem(R.id.menu_alert_save);

		switch (mode)
		{
			case 1: // Create alert
			{
				if (erase != null) erase.setVisible(false);
				if (details != null) details.setVisible(false);
				if (save != null) save.setVisible(true);
				break;
			}
			case 2: // Modify alert
			{
				if (erase != null) erase.setVisible(true);
				if (details != null) details.setVisible(true);
				if (save != null) save.setVisible(true);
				break;
			}
			case 3: // Add a new alert while already having an alert saved
			{
				if (erase != null) erase.setVisible(false);
				if (details != null) details.setVisible(true);
				if (save != null) save.setVisible(true);
				break;
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		AlertDialog.Builder alertDialog = null;
		boolean bResult = false;

		if(item == null){
			return true;		// just in case
		}
		
		switch(item.getItemId()){
	
			case android.R.id.home:
				AnalyticsTracker.logEvent("close", "proximityAlertDraw_menuOptions");
				finish();
				bResult = true;
				break;
				
			case R.id.mniTutorial:
			    showTutorial(true);
			    bResult = true;
			    break;
				
			case R.id.menu_alert_erase:
				AnalyticsTracker.logEvent("clk", "proximityAlertDraw_cleanAlert");
				// In create mode there is no saved alert to erase, so the confirmation is shown
				// only in modes 2 and 3.
				if(mode != 1){
					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setMessage(R.string.do_you_want_clean_alert);
					alertDialog.setPositiveButton(getString(R.string.yes), new ConfirmDialogListener(this));
					alertDialog.setNegativeButton(getString(R.string.no), new CancelDialogListener(this));
					alertDialog.create().show();
				}
				bResult = true;
				break;
				 
			case R.id.menu_alert_save:
	
				// selectedPoint is null after clearAlert, so saving is blocked until the user
				// picks a new point.
				if(selectedPoint == null){
					String mText = context.getString(R.string.must_choose_point_map);
					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setMessage(mText);
					alertDialog.setPositiveButton(context.getString(R.string.ok), new DismissDialogListener(this));
					alertDialog.create().show();
					bResult = true;
					break;
				}
	
				// Only a new alert asks for a title; for a loaded alert saveAlert gets null, and
				// it reads the title only when building a new alert.
				if (alert == null)
				{
					// Let the user add a title to the alert
					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(context.getResources().getString(R.string.alert_title));
					LinearLayout viewer = (LinearLayout) layoutInflater.inflate(R.layout.popup_alerts_textview, null);
					final TextView input = (TextView) viewer.findViewById(R.id.tvAlertText);
					alertDialog.setView(viewer);
					alertDialog.setPositiveButton(context.getResources().getString(R.string.add),new AddressEntryListener(this, input));
					alertDialog.setNegativeButton(context.getResources().getString(R.string.cancel),new CloseDialogListener(this));
					alertDialog.show();
				}
				else
				{
					saveAlert(null);
				}
				bResult = true;
				break;

			case R.id.menu_alert_details:
			
				Intent intent = new Intent(context, AddAlertInfo.class);
				// alertId goes under both "id" and "alertSavedId" when present; the radius is
				// always passed as a float.
				if(alertId!=null)
					intent.putExtra("id", alertId);
				if(alertId!=null)
					intent.putExtra("alertSavedId", alertId);
				intent.putExtra("radiusSize", radius);
				context.startActivity(intent);
				
				bResult = true;
				break;
			default:
				bResult = super.onOptionsItemSelected(item);
				break;
		}
		
		return bResult;
	}	
	
	
	
	
	
	
	/**
	 * Clear all alerts from the map and associated static variables
	 */
	protected final void clearAlert()
	{
		// Leaves alert in place, so a later save updates that same alert through saveAlert's edit
		// path.
		selectedPoint = null;
		map.clear();
		// Mode 3 shows details and save but hides erase.
		mode = 3;

		setMapClickListener(true);

		invalidateOptionsMenu();
	}
	
	/**
	 * Move the map camera so that it is centered in the specified point
	 */
	public final void moveCameraToPoint()
	{
	    // Centres at once, then animates to zoom 16 over 1000 ms; selectedPoint must be non-null.
	    CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(this.selectedPoint.latitude, this.selectedPoint.longitude));
		map.moveCamera(update);
		map.animateCamera(CameraUpdateFactory.zoomTo(16), 1000, null);		
	}
	
	private JSONArray geoPointsToJson(){
		
		// Produces a one-element array using the same "lat" and "lon" keys that loadAlert reads,
		// e.g. point (1.5, 2.5) gives [{"lat":1.5,"lon":2.5}]; if a put fails, the array stays
		// empty.
		JSONArray arrArray = new JSONArray();
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("lat", this.selectedPoint.latitude);
			obj.put("lon", this.selectedPoint.longitude);
			arrArray.put(obj);
		}
		catch(JSONException ex)
		{
				context.getClass().getName();
				String temp = "geoPointsToJSONArray() ERROR: " + ex.getMessage();
		
		}
		
		return arrArray;
	}	

	/**
	 * Saves the new alert
	 */
	
	// Persists alert to storage
	public final void saveAlert(String mAlertTitle)
	{
		// Add or modify ?
				boolean isAlertId = false;
		if(extras != null)
			if(extras.containsKey("id"))
				isAlertId = true;
						
		// A loaded alert keeps its id, title, times and days; only colour, time, points, status,
		// radius and devices are replaced.
		if (alert != null)
		{
				AnalyticsTracker.logEvent("clk", "proximityAlertDraw_editNewAlert");
		    
				alert.setColor("rgb(" + Color.red(alertColor) + ", " + Color.green(alertColor) + ", " + Color.blue(alertColor) + ")");
				alert.setCTime(""+Utils.epochSeconds(Calendar.getInstance()));
				alert.setPoints(geoPointsToJson());
			
				// Status "n" or "q" with alert id "0" stays "n"; "n" or "q" with any other id,
				// such as "17", becomes "e"; any other status becomes "e".
				if(alert.getStatus().equalsIgnoreCase("n") || alert.getStatus().equalsIgnoreCase("q"))
					if(alert.getAlertId().equalsIgnoreCase("0"))
						alert.setStatus("n");
					else
						alert.setStatus("e");
				else
					alert.setStatus("e");
					
				alert.setDistanceThreshold(radius);
							
				JSONArray arr = new JSONArray();
				for (Object obj : deviceIds) 
				{
					// Each entry must be a String or the cast throws; loadAlert converts its
					// Integer ids for that reason.
					arr.put((String)obj);
				}
				alert.setDevices(arr);
						
				// insert is used for the update as well as for the new alert.
				alertStore.insert(alert);
		}
		else
		{
				AnalyticsTracker.logEvent("clk", "proximityAlertDraw_newAlert");
		    
				alert = new Alert();
				
				// "0" is the id the edit path checks to keep status "n" on a later save.
				alert.setAlertId("0");
				alert.setCTime(""+Utils.epochSeconds(Calendar.getInstance()));
				alert.setSyncTime(0);
				alert.setStartTime(startTime);
				alert.setEndTime(endTime);
				alert.setColor("rgb(" + Color.red(alertColor) + ", " + Color.green(alertColor) + ", " + Color.blue(alertColor) + ")");
				alert.setDistanceThreshold(radius);
				alert.setAlertType("getCloseAway");
				alert.setAlertCode("getCloseAway");
				alert.setPoints(geoPointsToJson());
				alert.setStatus("n");

				JSONArray arr = new JSONArray();
				for (Object obj : deviceIds) 
				{
					arr.put((String)obj);
				}
				alert.setDevices(arr);
				
				// Every day of the week is enabled by default
				JSONObject jo = new JSONObject();
			    try {
					jo.put("sun", "1");
					jo.put("mon", "1");
					jo.put("tue", "1");
					jo.put("wed", "1");
					jo.put("thu", "1");
					jo.put("fri", "1");
					jo.put("sat", "1");
				} catch (JSONException e) {
					getClass().getName();
					String temp = "SpeedAlertScreen - saveAlert() - Error: " + e.getMessage();
				}
				alert.setDays(jo);
				alert.setAlertTitle(mAlertTitle);
				alert.setStartTime(startTime);
				alert.setEndTime(endTime);
				
				// The returned id goes into the static alertId, so the details item and loadAlert
				// can find this alert after the screen closes.
				alertId = alertStore.insert(alert);
		}
		
		// The refresh runs on its own thread and finish is called right after starting it, without
		// waiting.
		final Runnable refreshTask = new ProximityRefreshTask(this);
		(new Thread(refreshTask)).start();
		finish();
	}
	
	/**
	 * Given an address and location pair, show a marker on the map with
	 * location info.
	 */
	public final void showAddressMarker(Double latitude, Double longitude, String address)
	{
		// Both coordinates must be present; otherwise an "address not found" dialog is shown
		// instead.
		if (latitude != null && longitude != null)
		{
			// Only the previous search marker is removed, so the alert flag and circle stay on the
			// map.
			if(marker != null){
				marker.remove();
			}
			marker = map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(address));
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16);
			map.animateCamera(update);

		}
		else
		{
			AlertDialog.Builder alert;
			alert = new AlertDialog.Builder(context);
			alert.setMessage(context.getString(R.string.address_not_found));
			alert.setPositiveButton(context.getString(android.R.string.ok), null);
			alert.show();
		}
	}	
	
    /**
     * Shows the search results so that the user can choose in detail
     */
    protected final void showSearchResults(List mLocations)
    {
        AlertDialog.Builder builder;
        
        View layout = layoutInflater.inflate(R.layout.popup_locations, null, false);
        
        builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.search_results));
        builder.setView(layout);
        builder.setCancelable(true);

        LocationsPopupAdapter adapter = new LocationsPopupAdapter(context, mLocations);
        
        ListView listResults = (ListView) layout.findViewById(R.id.lvPopupOptions);
        listResults.setOnItemClickListener(itemClickListener);
        listResults.setAdapter(adapter);
        // The dialog is kept in the resultsDialog field instead of a local variable; the list's
        // item clicks go to itemClickListener.
        resultsDialog = builder.create();
        resultsDialog.setCanceledOnTouchOutside(true);
        resultsDialog.show();
    }
    
    /**
     * Created at construction with this screen, like the other listener fields.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DistrictSelectListener(this);	
    
    /**
      * Runnable for creating a new alert and placing it on the center of the
      * map view.
      */
     final Runnable loadDefaultTask = new ProximityIdleTask(this);
     
     /**
     * Runnable for loading an existing alert
     */
    final Runnable loadAlertTask = new ProximityEmptyTask(this);

    /**
     * Geocodes a place name into geographic coordinates.
     * 
     * @param locationName
     *            The name of the location to look up.
     * @return A list of DistrictItem results.
     */
    @SneakyThrows
    public static List geocodeAddress(String locationName)
    {
        // A null name, a failed request or a reply without "results" all return this empty list.
        List mAddresses = new ArrayList();

        if (locationName != null)
        {
        	
        	StringBuilder stringBuilder = new StringBuilder();
	    	// Both the address and the default locale string (such as "en_US") are URL-encoded;
	    	// @SneakyThrows lets the encoder's and URI's checked exceptions escape unchecked.
	    	String mURL =  "https://maps.google.com/maps/api/geocode/json?address="+ URLEncoder.encode(locationName, "UTF-8") + "&sensor=true"+"&language=" + URLEncoder.encode(Locale.getDefault().toString(), "UTF-8") ; 
	    	
			URI uri = new URI(mURL);
    		try {
    			
				HttpClient client = new DefaultHttpClient();
    			HttpPost post = new HttpPost(uri);
    			locationName.replaceAll(" ", "%20");
    		
	    			// Protocol and I/O errors are swallowed, leaving the builder empty so the JSON
	    			// parse below fails and no results are returned.
	    			HttpResponse response = client.execute(post);
	    			HttpEntity entity = response.getEntity();
	    			InputStream stream = entity.getContent();
	    			int b;
	    			// Reads the body one byte at a time and turns each byte into a char.
	    			while(( b = stream.read() )!= -1)
	    				stringBuilder.append((char)b);	
    			
    			stream.close();
    		} catch (ClientProtocolException e) {
    			
    		} catch (IOException e) {
    			
    		}		
    		JSONObject jsonObject = new JSONObject();

			try {
				byte[] stringBuilderData = stringBuilder.toString().getBytes("UTF-8");
				String result =new String(stringBuilderData);
				byte[] mjData = result.getBytes("ISO-8859-1");
				jsonObject = new JSONObject(new String(mjData));
		 		

		        
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		try {
    		
	    		 if (jsonObject.has("results")) {
	
	    		 	JSONArray addrs = jsonObject.getJSONArray("results");	
	    		 	
	    		 	// Count the number of rows
	    		 	int iResultsRows = 0;
	    		 	iResultsRows = addrs.length();
	    		 	
	    		 	if (iResultsRows > 0) {
	    		 		
	    		 		JSONObject location;
	    		 		
	    		 		int i = 0;
	    		 		// Each result yields a DistrictItem of its formatted address and
	    		 		// geometry.location lat and lng, in reply order; a malformed entry ends
	    		 		// the loop, but items already added are returned.
	    		 		do {
	    		 			location = addrs.getJSONObject(i); 
	    		 			
		    		 		// Get formatted address:
		    		 		String formatted_address = location.getString("formatted_address");
	
		    				// the set the lat/lng result for the found address
		    		 		Double lat = location.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
	
		    		 		Double lng = location.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
	
	
		    		 		DistrictItem oDistrictItem = new DistrictItem(formatted_address, lat, lng);
		    		 		mAddresses.add(oDistrictItem);
	    		 		
	    		 			i++;
	    		 			
	    		 		} while (i< iResultsRows);
	    		 	}
	    		 }
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    }
        return mAddresses;
    }
    
    
    /**
     * Shows a progress dialog for the address search.
     */
    protected final void showSearchProgress()
    {
        // Not cancelable, so the user can't dismiss it; it stays up until code reaches the public
        // field and dismisses it.
        this.progressDialog = new ProgressDialog(AddProximityAlert.context);
        this.progressDialog.setMessage(context.getString(R.string.searching_location));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }  
    
    /* 
	 * Show a popup with information about the clicked marker
	 */
	public OnMarkerClickListener markerClickListener = new MarkerClickListener(this);

	
}
