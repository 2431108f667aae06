package com.brarinix.fenrinia.api.dataAcquirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familysafety.ActRecognitionIntent;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZmReceiverTest {

    @Test
    public void signedInPhoneReportsItsPlacesAgainAfterABoot() throws Exception {
        TestServer.dropProcessWideDaos();
        // An engine left over from an earlier test could already hold a passive request and pass
        // the wait below without this boot.
        LocationTrackingTest.stopEngines();
        Context context = RuntimeEnvironment.getApplication();
        // The phone counts as signed in here by its deviceId setting alone.
        SettingsFactory.create(context).putSetting("deviceId", "1001");

        new ZmReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Waits up to 200 × 10 ms = 2 s.
        for (int attempt = 0; attempt < 200 && shadowOf(locations).getLocationRequests(LocationManager.PASSIVE_PROVIDER).isEmpty(); attempt++) {
            Thread.sleep(10);
        }
        assertTrue(!shadowOf(locations).getLocationRequests(LocationManager.PASSIVE_PROVIDER).isEmpty());

        // and activity recognition reports to the app's service again
        ActivityRecognitionClient.deliver(context, new ActivityRecognitionResult(
                new DetectedActivity(DetectedActivity.ON_FOOT, 90), System.currentTimeMillis(), 0));
        // Read from the application, which is the same object as context here.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ActRecognitionIntent.class.getName(), update.getComponent().getClassName());
    }
}
