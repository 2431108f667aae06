/*
 * Increase button handler. Below maxRadius, the radius grows by one minRadius step; otherwise it
 * is set to maxRadius. Reaching exactly maxRadius disables and dims the increase button. For
 * example, with a step of 100, a maximum of 500 and a radius of 400, a click gives 500 and
 * disables the button. The map, camera and radius text are then refreshed.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class StepUpListener implements View.OnClickListener {
    final AddProximityAlert alert;

    StepUpListener(AddProximityAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(View v) {

        if (alert.radius < alert.maxRadius) {
            alert.radius = alert.radius + alert.minRadius;
            alert.decreaseButton.setEnabled(true);
            alert.decreaseButton.setAlpha(1.00F);
        } else {
            alert.radius = alert.maxRadius;
        }

        if (alert.radius == alert.maxRadius) {
            alert.increaseButton.setEnabled(false);
            alert.increaseButton.setAlpha(0.60F);
        }

        alert.drawAlertOnMap();
        alert.moveCameraToPoint();
        AddProximityAlert.updateRadiusText(alert);
    }
}
