package com.brarinix.fenrinia.api.dataAcquirer.activityRecognition;

import android.content.Context;
import android.content.Intent;

/**
 * Would ask Google Play services to report the detected activity to the given intent. This build
 * has no Play services, so no activity is reported and PhoneStateInfo keeps none.
 */
public final class ActivityRecognitionStarter {

    public ActivityRecognitionStarter(Context c, Intent callback) {
    }

    public void start() {
    }
}
