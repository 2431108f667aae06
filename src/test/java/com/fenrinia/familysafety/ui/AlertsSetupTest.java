package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.dao.Alert;
import com.fenrinia.familysafety.general.AlertTypes;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-run alerts page saves the alerts the user turned on, then opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsSetupTest {

    @Test
    public void doneSavesTheSpeedAlertAndOpensMain() throws Exception {
        // Alerts left in the process-wide DAOs by an earlier test would otherwise count toward the
        // single alert checked below.
        TestServer.dropProcessWideDaos();
        AlertsSetup screen = Robolectric.buildActivity(AlertsSetup.class).setup().get();

        screen.speedToggle.setChecked(true);
        new AlertsSetupClickListener(screen).onClick(null);

        List alerts = AlertManager.getInstance(screen).queryActiveList(AlertTypes.SPEED_ALERT);
        assertEquals(1, alerts.size());
        // 100 km/h in metres per second, about 27.78; the 0.01 delta absorbs float rounding.
        assertEquals(100 / 3.6f, ((Alert) alerts.get(0)).getSpeed(), 0.01f);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // Main is told to sync the alerts just saved.
        assertEquals(true, next.getBooleanExtra("needAlertSync", false));
    }
}
