/*
 * Drives location acquisition. start checks that the interval and timeout settings are numeric,
 * registers ZmReceiver for battery and network broadcasts, and starts activity recognition when an
 * intent was given. It then posts a LocationAcquirer to a LocationThread once that thread's
 * handler is ready. GPS, network and passive updates go to LocationReceiver listeners on the main
 * looper, and helper checks judge each location against the last one, LAC changes and the
 * recognised activity. The manager, listeners, last location and LAC state are static, so all
 * engines in a process share them.
 */
package com.brarinix.fenrinia.api.dataAcquirer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brarinix.fenrinia.api.dataAcquirer.activityRecognition.ActivityRecognitionStarter;
import com.brarinix.fenrinia.api.exceptions.InvalidAcquireIntervalException;
import com.brarinix.fenrinia.api.exceptions.InvalidLocationTimeoutException;
import com.brarinix.fenrinia.api.service.ManagementLocationListener;
import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.Calendar;

public final class LocationEngine {

	private static ActivityRecognitionStarter activityRecognition;

	static String pendingMessage = null; 
	
    static int lastLacUnset = -1;
    /**
     * LAC from the previous checkLacChanges; because it starts at -1, the first check reports a
     * change unless the monitor also returns -1.
     */
    static int lastLac = -1;
    
	Context context;
	SettingsStore settings;	
	/**
	 * passiveRequested guards against a second passive registration; each enabled flag holds the
	 * last isProviderEnabled answer.
	 */
	private static boolean passiveEnabled = false, networkEnabled = false, gpsEnabled = false, passiveRequested = false;
	
    /**
     * Static, so start uses the intent given to the most recently constructed engine; null skips
     * activity recognition.
     */
    private static Intent pIntent = null;

    LocationThread locationThread;
    LocationAcquirer locationRunnable;

	/**
	 * Supplies LAC and recognised activity; checkLacChanges and isInMovement call it without a
	 * null check, so it must be set first.
	 */
	static PhoneStateInfo activityMonitor = null;
	
	/**
	 * Set lazily by initLocationManager; until then the start*Updates methods return false and
	 * stopUpdates does nothing.
	 */
	static LocationManager locationManager = null;	
	/**
	 * isLocationValid rejects any location that is not newer than this one.
	 */
	static Location lastLocation = null;

	static LocationReceiver gpsListener = null;
	static LocationReceiver networkListener = null;
	static LocationReceiver passiveListener = null;
	
	static boolean unusedFlagU = false;
	static String unusedValueV = null;
	static int unusedLacW = -1;
	
	static int currentLac = -1;
    
	static boolean unusedFlagY = false, unusedFlagZ = false, unusedFlagA = false, unusedFlagB = false;
    
    static boolean phoneInTransit = false;
    static boolean lacChanged = false;

    static long lastLocationTime = 0;
    static long vehicleTimeout = 0;

    static long locationTimeoutMillis = 20000;


    static long unusedTimeH = 0;

    private ZmReceiver zmReceiver;

	@SuppressWarnings("static-access")
	public LocationEngine(Context c, Intent i) {
		context = c;
		settings = SettingsFactory.create(context);
		locationThread = new LocationThread(this);
		locationRunnable = new LocationAcquirer(this);

		zmReceiver = new ZmReceiver();
		pIntent = i;	
	}

	/*
	 * Registers ZmReceiver, starts activity recognition (if an intent was given)
	 * and the location thread, then posts locationRunnable to it.
	 */
	public void start() throws InvalidAcquireIntervalException, InvalidLocationTimeoutException {
		// We make sure setting ok before starting LocationThread()
		if (!isConfigValid("locationAcquireInterval")) {
			// Both settings must be present and numeric. The interval is checked first, so when
			// both are invalid only InvalidAcquireIntervalException is thrown.
			throw new InvalidAcquireIntervalException();
		
		} else if (!isConfigValid("locationTimeout")) {			
			throw new InvalidLocationTimeoutException();
		
		}

		IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(ZmReceiver.connectivityChangeAction);
		filter.addAction(ZmReceiver.wifiStateChangeAction);
	    context.registerReceiver(zmReceiver, filter);
		
	    if (pIntent != null) {
	    	activityRecognition = new ActivityRecognitionStarter(context, pIntent);
	    	activityRecognition.start();
	    }

	    locationThread.start();
		
	    while (!locationThread.isReady()) {} // Thread is running in background, but we want to make sure that handler is ready before we use it.
	   
	    locationThread.handler.post(locationRunnable);
	}    
	
	/**
	 * Each call starts a new thread running ListenerStarter, so calls made close together can
	 * overlap.
	 */
	public void requestLocationNow() {
		// post request location update 
		if (locationRunnable != null) {
			Thread zmLocRequerst = new Thread(new ListenerStarter(this), "zmLocEngNow");
			zmLocRequerst.start();
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////	
	private boolean isConfigValid(String key) {
		String aValue = null;

		aValue = settings.getSetting(key);
		
		return (aValue != null &&
				!aValue.equalsIgnoreCase("") &&
				Utils.isNumeric(aValue));		
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean startPassiveUpdates() {
		// Returns true only when this call registers the passive listener. Callers must run
		// createLocationListeners and initLocationManager first, or nothing happens.
		boolean ret = false;
		if (passiveListener != null && locationManager != null) {
			// passiveRequested is static and never cleared in this class, so the passive request
			// is made at most once and stopUpdates leaves it in place; a repeat call returns
			// false.
			if (passiveRequested) { // Already requested
				
			} else {
				// Passive Location?
				String passiveLocation = LocationManager.PASSIVE_PROVIDER;
				
					try {
						passiveEnabled = locationManager.isProviderEnabled(passiveLocation);
					} catch (Exception e) {
						return ret;
					}
				
				if (passiveEnabled) {	// Low Frecuency old locations.
					ret = true;
					
					// This way the location engine acts as a global listener
					locationManager.requestLocationUpdates(passiveLocation, 0, 0, 
					        passiveListener, Looper.getMainLooper());	    
					
					passiveRequested = true;
				}
			}
		}
		
	return ret;
}
	
	public boolean startNetworkUpdates() {
		// Unlike the passive case there is no guard, so each successful call requests updates
		// again. A minTime and minDistance of 0 ask for every location, delivered on the main
		// looper.
		boolean ret = false;
		
		if (networkListener != null && locationManager != null) {
			// Try to start Network engine
			try {
				networkEnabled = locationManager.isProviderEnabled(
						LocationManager.NETWORK_PROVIDER);
			} catch (Exception e) {
				return ret;
			}

			if (networkEnabled) {		
				ret = true;			
							
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, 
						networkListener, Looper.getMainLooper());
			}
		}
		
		return ret;
	}
	
	public boolean startGpsUpdates() {
		// Same flow as startNetworkUpdates, for the GPS provider.
		boolean ret = false;
		
		if (gpsListener != null && locationManager != null) {
			// Try to start GPS engine
			try {
				gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception e) {
				return ret;
			}

			if (gpsEnabled) {		
				ret = true;			
							
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, 
						gpsListener, Looper.getMainLooper());
			}
		}
		
		return ret;
	}
	

	/**
	 * Removes the GPS and network listeners only; a failure removing one does not stop removal of
	 * the other.
	 */
	public void stopUpdates() {
		if (locationManager != null) {
			
			if (gpsListener != null) {
				try {
			        locationManager.removeUpdates(gpsListener);			        
				} catch (Exception e) {
					// could not remove updater: gpsListener
				}
			}
			
			if (networkListener != null) {
				try {
					locationManager.removeUpdates(networkListener);									
				} catch (Exception e) {
					// could not remove updater: networkListener
				}
			}
		}
	}

	/*
	 * Accepts a location only when it is more accurate than the configured threshold,
	 * not in the future and newer than the last location.
	 */
	boolean isLocationValid(Location location) {
		// A location without accuracy is rejected. When it has accuracy, a threshold of "50" lets
		// accuracy 30 pass and 50 fail; a missing or non-numeric setting makes parseFloat throw.
		boolean ret = false;
		
		if (location != null) {
			if (location.hasAccuracy()) {
				float threshold = Float.parseFloat(settings.getSetting("locationAccuracyThreshold"));
				ret = location.getAccuracy() < threshold;
			}
			
			Calendar aCal = Calendar.getInstance();
			if (location.getTime() > aCal.getTimeInMillis()) { // location time in the future
				ret = false;
			}
			
			// An equal timestamp also fails, so a repeated location is dropped.
			if (lastLocation != null && location.getTime() <= lastLocation.getTime()) {
				ret = false;
			}
		}
		
		return ret;
	}

	/*
	 * While moving, the speed must be positive; a reliable speed refreshes vehicleTimeout.
	 */
	boolean hasReliableSpeedForVehicle(Location location) {
		// When not moving, the result is true for any location, null included.
		boolean ret = true;
		Calendar aCal = Calendar.getInstance();
		
		if (isInMovement()) {
			if (location == null || location.getSpeed() <= 0) {
				ret = false;
			} else {
				vehicleTimeout = aCal.getTimeInMillis();
			}
		}
		
		return ret;
	}

	void initLocationManager() {
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
	}

	void setPhoneInTransitFlag(Location location) {
		if (location == null) {
			phoneInTransit = false;
		} else {
			// Example: speed 0, an unchanged LAC and no moving activity give false; any one of the
			// three makes it true.
			phoneInTransit = location.getSpeed() > 0 || lacChanged || isInMovement();
		}
	}

	/**
	 * Each listener is made once and, being static, is reused by later engines; only the passive
	 * one is marked passive.
	 */
	void createLocationListeners() {
		if (gpsListener == null) {
			gpsListener = new LocationReceiver(this, context);
		}
		if (networkListener == null) {
			networkListener = new LocationReceiver(this, context);
		}
		if (passiveListener == null) {
			passiveListener = new LocationReceiver(this, context);
			passiveListener.setPassive();
		}
	}

	void checkLacChanges() {
		// lacChanged compares with the previous call only, so two calls in a row with the same LAC
		// clear it.
		currentLac = activityMonitor.getLac();
		lacChanged = lastLac != currentLac;
		lastLac = currentLac;
	}

	static boolean resetLacChanged() {
		lacChanged = false;
		return false;
	}

	/*
	 * True when the last recognised activity is a moving one (vehicle, bicycle, running, walking),
	 * with enough confidence and seen less than two minutes ago.
	 */
	final boolean isInMovement() {
		boolean ret = false;
		Calendar aCal = Calendar.getInstance();
		
		if ("in vehicle".equalsIgnoreCase(activityMonitor.getActivity()) || 
				"on bicycle".equalsIgnoreCase(activityMonitor.getActivity()) || 
				"running".equalsIgnoreCase(activityMonitor.getActivity()) || 
				"walking".equalsIgnoreCase(activityMonitor.getActivity())) {
			
			// Example: "walking" at confidence 80 seen 60 s ago counts; at confidence 74, or seen
			// 121 s ago, it does not. Activity names match case-insensitively.
			if (activityMonitor.getActivityConfidence() < 75) {
				// not sure enough
			} else if (activityMonitor.getActivityTime() < (aCal.getTimeInMillis() - 120000L)) { // Last in vehicle was too far ago
				
			} else {				
	    		ret = true;		
			}
		}
		
		return ret;
	}
	
	/*
	 * send last known location, good for temporary shutting off GPS
	 */
	public void sendLastKnownLocation() {
		// Picks the newer of the GPS and network last-known locations, with network winning a tie.
		// It passes that location to a new ManagementLocationListener as a fresh one after
		// ServiceHolder.sendEvent; when neither exists, nothing is sent.
		Location mostRecentLastKnownLocation = null;
		
        ManagementLocationListener mgtLocationListener = new ManagementLocationListener(context);		
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		Location lastGPSLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location lastNETWORKLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		// Find the most recent last known location from GPS and NETWORK 
		if (lastGPSLoc != null && lastNETWORKLoc != null) {			
			mostRecentLastKnownLocation = (lastGPSLoc.getTime() > lastNETWORKLoc.getTime()) ? lastGPSLoc : lastNETWORKLoc;
		} else if (lastGPSLoc != null) {
			mostRecentLastKnownLocation = lastGPSLoc;
		} else if (lastNETWORKLoc != null) {
			mostRecentLastKnownLocation = lastNETWORKLoc;
		}
		
		if (mostRecentLastKnownLocation != null) {
	        ServiceHolder.sendEvent(56);
	        mgtLocationListener.onLocationChanged(mostRecentLastKnownLocation);	        
		}

	}
	
}
