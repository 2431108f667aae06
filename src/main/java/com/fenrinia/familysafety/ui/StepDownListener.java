/*
 * Decrease button handler. While the radius is above minRadius, it drops by one minRadius step and
 * re-enables the increase button. At exactly minRadius, the decrease button is disabled and
 * dimmed. For example, with minRadius 100 and radius 200, a click gives 100 and disables the
 * button. The map circle, the camera and the radius text are then refreshed.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class StepDownListener implements View.OnClickListener {
    final AddProximityAlert alert;

    StepDownListener(AddProximityAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(View v) {
        if (alert.radius > alert.minRadius) {
            alert.radius = alert.radius - alert.minRadius;
            alert.increaseButton.setEnabled(true);
            alert.increaseButton.setAlpha(1.00F);
        }

        if (alert.radius == alert.minRadius) {
            alert.decreaseButton.setEnabled(false);
            alert.decreaseButton.setAlpha(0.60F);
        }

        alert.drawAlertOnMap();
        alert.moveCameraToPoint();
        AddProximityAlert.updateRadiusText(alert);
    }
}
