/*
 * Turns any finger lift on the geofence tutorial's full-screen container into navigation: it
 * dismisses the dialog once the last screen is showing, and advances otherwise.
 */
package com.fenrinia.familysafety.ui.animation;

import android.view.MotionEvent;
import android.view.View;

final class GeofenceTouchListener implements View.OnTouchListener {

	final GeofenceTutorialController controller;
	
	GeofenceTouchListener(GeofenceTutorialController controller) {
		
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		// Only ACTION_UP acts, so one tap moves exactly one screen instead of reacting to the down
		// and move events too.
		switch (event.getAction()) { 
	        case MotionEvent.ACTION_UP:
	        	// isLastStep becomes true once the controller has inflated its third layout, so
	        	// the tap after that screen appears closes the dialog.
	        	if (controller.isLastStep) {
	        		this.controller.dismiss();
	        		
	        	} else {
	        		this.controller.next();
	        	}
	    }
	    
	    // Consuming every event keeps touches on the overlay from reaching anything underneath.
	    return true;
	}
	
}
