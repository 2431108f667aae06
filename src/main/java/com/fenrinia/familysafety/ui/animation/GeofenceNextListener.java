/*
 * Advances the geofence tutorial by one screen when its next control is tapped, forwarding the
 * click to the controller.
 */
package com.fenrinia.familysafety.ui.animation;

import android.view.View;

/**
 * The controller exposes an instance as nextClickListener for layouts to attach.
 */
final class GeofenceNextListener implements View.OnClickListener {
	
	final GeofenceTutorialController controller;
	
	GeofenceNextListener(GeofenceTutorialController controller) {
		
		this.controller = controller;
	}

    @Override
    public final void onClick(View v) {
    	
    	this.controller.next();
    }
    
}
