package com.brarinix.fenrinia.api.dataAcquirer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccelerometerSamplerTest {

    @Test
    public void phoneWithoutAccelerometerEndsTheSamplingAndFreesItsWakeLock() {
        boolean[] stopped = {false};
        AccelerometerSampler sampler = new AccelerometerSampler(RuntimeEnvironment.getApplication());
        sampler.setOnStopListener(() -> stopped[0] = true);

        // The test relies on Robolectric having no accelerometer.
        sampler.start();

        // No looper is idled, so both the stop and the release of the wake lock must happen inside
        // start().
        assertTrue(stopped[0]);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
