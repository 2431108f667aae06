package com.brarinix.fenrinia.api.dataAcquirer;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * The phone's state for a reading. Battery and connection are kept as ZmReceiver reports them; the
 * rest is asked of the system when read; the detected activity as ActRecognitionIntent reports it.
 * The last context given is kept for the static getters.
 */
public final class PhoneStateInfo {

    /**
     * Replaced by each new instance. While null, the getters that ask the system give their
     * unknown values.
     */
    private static Context context = null;

    private static float batteryLevel = 0;
    private static String batteryStatus = null;
    // on, off or na
    private static String carrierName = "na";
    // wifi, the mobile subtype name, or na
    private static String networkType = "na";

    private static String activity = null;
    private static int activityConfidence = 0;
    // milliseconds
    private static long activityTime = 0;

    public PhoneStateInfo(Context c) {
        context = c;
    }

    public static float getBatteryLevel() {
        return batteryLevel;
    }

    public static void setBatteryLevel(float level) {
        batteryLevel = level;
    }

    public static String getBatteryStatus() {
        return batteryStatus;
    }

    public static void setBatteryStatus(String status) {
        batteryStatus = status;
    }

    public static String getCarrierName() {
        return carrierName;
    }

    public static void setCarrierName(String name) {
        carrierName = name;
    }

    public static String getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(String type) {
        networkType = type;
    }

    public static String getActivity() {
        return activity;
    }

    public static int getActivityConfidence() {
        return activityConfidence;
    }

    public static long getActivityTime() {
        return activityTime;
    }

    public static void setActivity(String type, int confidence, long time) {
        activity = type;
        activityConfidence = confidence;
        activityTime = time;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 0 to 100, 0 when unknown.
     */
    public static int getSignalPercent() {
        try {
            SignalStrength signal = telephony().getSignalStrength();
            // getLevel runs 0 to 4, so times 25 gives 0 to 100, e.g. level 3 gives 75.
            return signal == null ? 0 : signal.getLevel() * 25;
        } catch (Exception e) {
            return 0;
        }
    }

    private static GsmCellLocation cell() {
        try {
            // On a non-GSM network the cast fails and gives null, so the cell getters return -1.
            return (GsmCellLocation) telephony().getCellLocation();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * -1 when unknown.
     */
    public static int getCellId() {
        GsmCellLocation cell = cell();
        return cell == null ? -1 : cell.getCid();
    }

    /**
     * -1 when unknown.
     */
    public static int getLocationAreaCode() {
        GsmCellLocation cell = cell();
        return cell == null ? -1 : cell.getLac();
    }

    /**
     * Instance form of getLocationAreaCode, -1 when unknown.
     */
    public int getLac() {
        return getLocationAreaCode();
    }

    /**
     * 0 when unknown.
     */
    public static int getMcc() {
        try {
            // The operator string starts with the three-digit MCC, e.g. "12345" gives 123. An
            // empty or short string throws and gives 0.
            return Integer.parseInt(telephony().getNetworkOperator().substring(0, 3));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 0 when unknown.
     */
    public static int getMnc() {
        try {
            // Everything after the MCC, e.g. "12345" gives 45. parseInt drops any leading zero.
            return Integer.parseInt(telephony().getNetworkOperator().substring(3));
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isGpsEnabled() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    public String getOperatorLong() {
        try {
            return telephony().getNetworkOperatorName();
        } catch (Exception e) {
            return null;
        }
    }

    private WifiInfo wifi() {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public String getWifiSsid() {
        WifiInfo info = wifi();
        // getSSID may return the name wrapped in double quotes.
        return info == null ? null : info.getSSID();
    }

    public String getWifiBssid() {
        WifiInfo info = wifi();
        return info == null ? null : info.getBSSID();
    }
}
