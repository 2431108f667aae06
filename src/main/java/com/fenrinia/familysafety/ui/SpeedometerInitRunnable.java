/*
 * Sets up the speed-alert screen's speedometer. It looks the gauge up in the content view,
 * initialises the screen's views and the gauge, picks km/h or mph from the map distance unit,
 * refreshes the unit labels and sets the background image. The speedometer field is assigned
 * first, before initViews, init and refreshSpeedUnits run.
 */
package com.fenrinia.familysafety.ui;

import android.widget.ImageView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.factory.ZmSpeedometer;

final class SpeedometerInitRunnable implements Runnable {
    final SpeedAlertScreen screen;

    SpeedometerInitRunnable(SpeedAlertScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // find the speedometer
        screen.speedometer = (ZmSpeedometer) screen.contentView.findViewById(R.id.speedometer);
        screen.initViews();
        screen.speedometer.init(screen.paymentCallback);
        // configure the default mode, based on the distance unit
        if (MapHelper.getDistanceUnit() == 1) {
            screen.speedometer.setMode(ZmSpeedometer.MODE_KMH);
        } else {
            screen.speedometer.setMode(ZmSpeedometer.MODE_MPH);
        }
        // Called after setMode so the unit labels are refreshed once the mode is chosen.
        SpeedAlertScreen.refreshSpeedUnits(screen);
        // set the background
        ImageView background = (ImageView) screen.contentView.findViewById(R.id.ZmImageViewBg);
        background.setImageDrawable(screen.context.getResources().getDrawable(R.drawable.bg_photo));
    }
}
