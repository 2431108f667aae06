package com.brarinix.fenrinia.api.dataAcquirer.activityRecognition;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognition;

/**
 * Asks Google Play services to report the detected activity to the given intent's service, which
 * keeps it where PhoneStateInfo answers it.
 */
public final class ActivityRecognitionStarter {

    /** Readings and isInMovement use an activity seen within two minutes. */
    private static final long detectionIntervalMillis = 60000;

    private final Context context;
    private final Intent callback;

    public ActivityRecognitionStarter(Context c, Intent callback) {
        context = c;
        this.callback = callback;
    }

    public void start() {
        // Mutable: Play services fills the result into the intent.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, callback,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Request code 0 with the same intent gives back the same PendingIntent, so calling start
        // again updates the one request rather than adding a second. At 60000 ms this asks for one
        // detection a minute, half the two-minute window.
        ActivityRecognition.getClient(context).requestActivityUpdates(detectionIntervalMillis, pendingIntent);
    }
}
