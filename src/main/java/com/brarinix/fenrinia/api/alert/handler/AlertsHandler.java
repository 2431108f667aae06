/*
 * Decides, for one location fix, whether any stored alert changed state and a notification should
 * go out. checkAreaStatus loads all alerts into a field that the proximity and speed checks then
 * read, so those checks must run after it. Each of the three checks flips at most one alert's
 * triggered flag and saves it through AlertManager. A change only counts once a minimum interval
 * has passed since the last accepted one, tracked in a static field shared by all instances.
 */
package com.brarinix.fenrinia.api.alert.handler;

import android.content.Context;
import android.location.Location;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class AlertsHandler {

    private final Context context;
    private SettingsStore settings;

    /**
     * Time of the last change reported as sendable. Because it is static, the throttle spans every
     * handler instance. Starting at 0 lets the first change through once the clock exceeds the
     * interval.
     */
    private static int lastAlertTime	=	0;
    /**
     * Type names grouped per check. Matching is case-insensitive through matchesAny.
     */
    private static final String[] alertTypes = {"alertIn", "alertOut", "alertInOut"};
    private static final String[] proximityTypes = {"getAway", "getClose", "getCloseAway"};
    private static final String[] speedTypes = {"overSpeed", "underSpeed"};

    /**
     * Filled by checkAreaStatus and read by the proximity and speed checks. It is null when
     * AlertManager returns no alerts.
     */
    private List alerts = null;

    public AlertsHandler(Context context){
        super();
        this.context = context;
        settings = SettingsFactory.create(this.context);
    }

    /**
     * Returns false when either argument is null. Otherwise it returns true on the first
     * case-insensitive match; for example, "ALERTIN" matches "alertIn".
     */
    private static boolean matchesAny(String where, String[] against) {
        boolean response = false;
        if ((where != null) && (against != null))
            for (String curr : against) {
                if (where.equalsIgnoreCase(curr)) {
                    response = true;
                    break;
                }
            }
        return response;
    }

    /**
     * Checks if alerts' status has changed.
     *
     * @return true if some alert status changed and the minimum interval since the last alert has passed, false otherwise
     */
    public final boolean checkAreaStatus(Location location) {
        getClass().getName();

        // Reloaded on every call, so flags saved by setAlertState during earlier calls are seen.
        alerts = AlertManager.getInstance(context).findAll();
        boolean areaChange = false;

        if (alerts != null) {

            for(Iterator it = alerts.iterator(); it.hasNext();) {
                Alert alert = (Alert)it.next();
                String type = alert.getAlertType();

                if( matchesAny(type, alertTypes) ){
                    // Area alerts without a polygon cannot be evaluated and are skipped.
                    Polygon poly = alert.getPolygon();
                    if(poly == null){
                        continue;
                    }

                    String status = alert.getStatus();
                    /** only check alerts with status "a" */
                    boolean handle = (status != null) && (status.equalsIgnoreCase("a"));
                    if(handle){
                        getClass().getName();
                        String nameMsg = "ZmAlertsHandler:  alert name: " + alert.getAlertTitle();

                        getClass().getName();
                        String positionMsg = "ZmAlertsHandler: hasChangedAreaStatus lat: " + location.getLatitude() + " lon: " + location.getLongitude();

                        getClass().getName();
                        String stateMsg = "ZmAlertsHandler: hasChangedAreaStatus id: " + alert.getId() + " isTriggered: "+alert.getTriggered()+" isInside: " + poly.contains(location);
                    }else{
                        continue;
                    }

                    // The triggered flag: entering the polygon sets 1 and leaving sets 0, so
                    // each crossing is reported once.
                    if(alert.getTriggered() == 0 && poly.contains(location)){
                        areaChange = true;
                        setAlertState(alert, 1);
                        // Stops at the first area crossing, so the remaining area alerts wait for
                        // a later fix.
                        break;
                    }

                    if(alert.getTriggered() == 1 && !poly.contains(location)){
                        areaChange = true;
                        setAlertState(alert, 0);
                        break;
                    }
                }
            }
        }

        /**
         * proximity
         */
        if (hasChangedProximityStatus(location))
            areaChange = true;
        /** then check speed */
        if (hasChangedSpeedStatus(location))
            areaChange = true;

        // Taken after all three checks and compared with lastAlertTime in the units
        // Utils.epochSeconds returns.
        int currentTime = Utils.epochSeconds(Calendar.getInstance());
        boolean shouldBeSendNow = false;
        if (areaChange){
            // check if last alert has been sent a long time ago
            int triggerMinInterval = 120;
            // A numeric setting overrides the default of 120; a missing or non-numeric one keeps
            // the default.
            String triggerMinIntervalSetting = settings.getSetting("alertTriggerMinInterval");
            if (Utils.isNumeric(triggerMinIntervalSetting)){
                triggerMinInterval = Integer.parseInt(triggerMinIntervalSetting);
            }

            // check if interval passed from last alert (all sequential events are ignored during this time)
            shouldBeSendNow = lastAlertTime < currentTime - triggerMinInterval;
            // Flags changed during a suppressed call stay saved, so that crossing is not reported
            // again later.
            if (!shouldBeSendNow) {
                getClass().getName();
                String tooSoonMsg = "ZmAlertsHandler: shouldBeSendNow: positive, but too soon: " + lastAlertTime + " >= (" + currentTime + " - " + triggerMinInterval + ")";
            }
            // Example with an interval of 120 and lastAlertTime 1000: at 1100, 1000 < 980 fails
            // and nothing is sent. At 1121, 1000 < 1001 holds, so the change is sent and
            // lastAlertTime becomes 1121.
            if (shouldBeSendNow)
                lastAlertTime = currentTime;
        }

        getClass().getName();
        String resultMsg = "ZmAlertsHandler: shouldBeSendNow: " + shouldBeSendNow;

        return shouldBeSendNow;
    }

    /**
     * Checks if proximity alerts' status has changed.
     *
     * @return true if some alert status change, false otherwise
     */
    private boolean hasChangedProximityStatus(Location currentLocation) {
        // Relies on the alerts list loaded by checkAreaStatus in the same call.
        if (alerts == null)
            return false;
        for (Iterator it = alerts.iterator (); it.hasNext ( );) {
            Alert alert = (Alert)it.next ( );
            // Proximity alerts are not filtered by status, unlike area and speed alerts.
            if( matchesAny(alert.getAlertType(), proximityTypes) == false )
                continue;

            getClass().getName();
            String checkMsg = "hasChangedProximityStatus(): checking alert[" + alert.getAlertId() + "] type: " + alert.getAlertType();
            List pointLocations = alert.getPointLocations();
            // An alert with no points is skipped, and null entries inside the list are skipped
            // further down.
            if((pointLocations == null) || (pointLocations.size() == 0))
                continue;
            float maxDistance = alert.getDistanceThreshold();

            // With state 0, the first point within range sets 1; with state 1, the state goes
            // back to 0 only when no point is within range.
            boolean withinRange = false;
            for(int ix = 0; ix < pointLocations.size(); ix++) {
                Location pointLoc = (Location)pointLocations.get(ix);
                if(pointLoc == null)
                    continue;

                // Compared directly with the alert's threshold. Example: with a threshold of 50,
                // state 0 and distances 80 then 30, the second point sets state 1 and returns
                // true.
                float distFromValid = currentLocation.distanceTo(pointLoc);
                if(alert.getTriggered() == 0 && distFromValid <= maxDistance) {
                    setAlertState(alert, 1);
                    return true;
                }
                withinRange = withinRange || distFromValid <= maxDistance;
            }
            // Example with state 1, distances 80 and 120 and a threshold of 50: no point is within
            // range, so the state drops to 0.
            if(alert.getTriggered() == 1 && !withinRange) {
                setAlertState(alert, 0);
                return true;
            }
        }


        return false;
    }

    /**
     * Checks if speed alerts' status has changed.
     *
     * @return true if some alert status change, false otherwise
     */
    private boolean hasChangedSpeedStatus(Location location) {
        // Relies on the alerts list loaded by checkAreaStatus in the same call.
        if(alerts == null)
            return false;
        for(Iterator it = alerts.iterator(); it.hasNext();){
            Alert alert = (Alert)it.next();
            String type = alert.getAlertType();
            if(matchesAny(type, speedTypes) == false)
                continue;

            double checkSpeed = alert.getSpeed();
            // Alerts whose speed is -1 are skipped.
            if(checkSpeed == -1)
                continue;

            String status = alert.getStatus();
            /** only check alerts with status "a" */
            if(! ((status != null) && (status.equalsIgnoreCase("a"))) )
                continue;

            // The fix's speed is compared directly with the alert's speed. Exceeding it sets 1;
            // for example, 15 against 12 triggers.
            if((alert.getTriggered() == 0) && (location.getSpeed() > checkSpeed)) {
                setAlertState(alert, 1);
                return true;
            }
            // Equality counts as not over the limit, so 12 against 12 resets a triggered alert to
            // 0.
            if((alert.getTriggered() == 1) && (location.getSpeed() <= checkSpeed)) {
                setAlertState(alert, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * The new flag is stored through AlertManager so the next check sees it.
     */
    private void setAlertState(Alert alert, int state) {
        alert.setTriggered(state);
        AlertManager.getInstance(context).insert(alert);
    }

}
