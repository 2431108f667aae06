/*
 * Turns system broadcasts into PhoneStateInfo values and settings. A battery change sets a
 * charging label and a level between 0 and 1, and a connectivity or Wi-Fi change records whether a
 * network is connected and its type. Boot completion stores the boot time and starts a
 * LocationEngine when a deviceId is saved. Settings are reloaded on each broadcast.
 */
package com.brarinix.fenrinia.api.dataAcquirer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.Calendar;

public class ZmReceiver extends BroadcastReceiver {
	/**
	 * LocationEngine.start registers this receiver for the battery, connectivity and Wi-Fi state
	 * actions only, not for this one.
	 */
	static public String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
	static public String connectivityChangeAction = "android.net.conn.CONNECTIVITY_CHANGE";
	static public String wifiStateChangeAction = "android.net.wifi.STATE_CHANGE";
	private static SettingsStore settings = null;

    @Override
    public void onReceive(Context context, Intent intent) {	     
        
    	settings = SettingsFactory.create(context);
        
        
        if (android.content.Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
        	
        	
        	PhoneStateInfo psi = new PhoneStateInfo(context);
        	float batteryLevel = 0;
        	
        	int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        	int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        	
        	int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        	boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
        	                     status == BatteryManager.BATTERY_STATUS_FULL;

        	// How are we charging?
        	int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        	boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        	boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        	// Plug type wins over status: USB or AC power is reported as such even when full, and
        	// "charging" appears only for a charging or full status with no USB or AC plug.
        	String isCharge = "discharging";
        	if (usbCharge) {       		
        		isCharge = "usbCharging";
        		
        	} else if (acCharge) {        		
        		isCharge = "acCharging";
        		
        	} else if (isCharging) {        		
        		isCharge = "charging";
        		
        	}
        	
        	
      
        	psi.setBatteryStatus(isCharge);

            
        	// Example: level 45 with scale 100 gives 0.45. With a missing scale of 0, the float
        	// division gives Infinity, or NaN when level is also 0, instead of throwing.
        	batteryLevel = ((float) level / scale);
            psi.setBatteryLevel(batteryLevel);
        
        } else if (smsReceivedAction.equals(intent.getAction())) {
        	
        	// nothing to do for received SMS
        
        } else if (android.content.Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
        	// Written before tracking starts, so the boot time is saved even if the engine then
        	// fails.
        	settings.putSetting("lastBootTime", Utils.epochSeconds(Calendar.getInstance()) + "");
        	// A signed-in phone goes on reporting its places after a restart, as after its device setup.
        	String deviceId = settings.getSetting("deviceId");
        	if (deviceId != null && deviceId.length() > 0) {
        		try {
        			// with activity recognition reported to the app's service, as DeviceSetup starts it
        			Intent activity = new Intent().setClassName(context, "com.fenrinia.familysafety.ActRecognitionIntent");
        			// A receiver's onReceive context can be barred from registering receivers, and
        			// start registers one, so the application context is passed.
        			new LocationEngine(context.getApplicationContext(), activity).start();
        		} catch (Exception e) {
        			// no numeric locationAcquireInterval / locationTimeout setting: no tracking
        		}
        	}
        
        } else if (connectivityChangeAction.equals(intent.getAction()) || wifiStateChangeAction.equals(intent.getAction()) ) {
        	
        	PhoneStateInfo psi = new PhoneStateInfo(context);
        	ConnectivityManager connec =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

    		// Both values start as "na" and stay so when there is no connectivity service or no
    		// active network.
    		psi.setNetworkType("na"); 	//	2g/3g
			psi.setCarrierName("na"); 	//	on/off
			
			NetworkInfo activeNetwork = null;

			if(connec != null) { 
				activeNetwork = connec.getActiveNetworkInfo();
				if(activeNetwork != null) {
					 if (activeNetwork.isConnected()) {
		        		psi.setCarrierName("on");

		        		// If connection type is wifi
		        		if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {		        			
		        			psi.setNetworkType("wifi");
		        			
		        		} else {
		        			// A connected non-Wi-Fi network reports NetworkInfo's subtype name.
		        			psi.setNetworkType(activeNetwork.getSubtypeName());
		        		}
		        	
		        	} else {		        		
		        		// An active but disconnected network reports its carrier as off.
		        		psi.setCarrierName("off");
		        		psi.setNetworkType("na");
		        	}
     
				}
			} 
        }	
    }
}
