package com.brarinix.fenrinia.api.alert.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;


import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.dao.Alert;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertsHandlerTest {

    private static Location at(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    private static Alert active(String alertId, String type, String points) throws Exception {
        Alert alert = new Alert();
        alert.setAlertId(alertId);
        alert.setStatus("a");
        alert.setAlertType(type);
        alert.setPoints(new JSONArray(points));
        return alert;
    }

    @Test
    public void enteringAnAlertAreaIsReportedOnce() throws Exception {
        // Without this, the last alert time of an earlier test could hold back the report below.
        TestServer.dropProcessWideDaos();
        Context context = RuntimeEnvironment.getApplication();
        // The four points are the corners of a box from latitude 40 to 41 and longitude −74 to
        // −73.
        Alert alert = active("7", "alertIn", "[{\"lat\":40.0,\"lon\":-74.0},{\"lat\":40.0,\"lon\":-73.0},"
                + "{\"lat\":41.0,\"lon\":-73.0},{\"lat\":41.0,\"lon\":-74.0}]");
        long id = AlertManager.getInstance(context).insert(alert);
        AlertsHandler handler = new AlertsHandler(context);

        // Latitude 42 lies north of the box. There is no report, and triggered stays 0.
        assertFalse(handler.checkAreaStatus(at(42.0, -73.5)));
        assertEquals(0, AlertManager.getInstance(context).findById(id).getTriggered());

        // 40.5, −73.5 is the centre of the box.
        assertTrue(handler.checkAreaStatus(at(40.5, -73.5)));
        assertEquals(1, AlertManager.getInstance(context).findById(id).getTriggered());
    }

    @Test
    public void proximityStaysTriggeredWhileOnePointIsInRange() throws Exception {
        TestServer.dropProcessWideDaos();
        Context context = RuntimeEnvironment.getApplication();
        Alert alert = active("8", "getCloseAway", "[{\"lat\":40.0,\"lon\":-74.0},{\"lat\":41.0,\"lon\":-73.0}]");
        // Both fixes below are about 110 m and 220 m from the first point, and far more than 1000
        // from the second point.
        alert.setDistanceThreshold(1000);
        long id = AlertManager.getInstance(context).insert(alert);
        AlertsHandler handler = new AlertsHandler(context);

        // near the first point, far from the second: set once, then kept while the phone stays
        handler.checkAreaStatus(at(40.001, -74.0));
        handler.checkAreaStatus(at(40.002, -74.0));
        assertEquals(1, AlertManager.getInstance(context).findById(id).getTriggered());

        // This fix is over 100 km from both points, so triggered goes back to 0.
        handler.checkAreaStatus(at(42.0, -75.0));
        assertEquals(0, AlertManager.getInstance(context).findById(id).getTriggered());
    }
}
