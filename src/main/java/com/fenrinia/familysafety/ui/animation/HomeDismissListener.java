/*
 * Closes the home tutorial when its dismiss control is tapped, by forwarding the click to the
 * controller.
 */
package com.fenrinia.familysafety.ui.animation;

import android.view.View;

/**
 * The controller exposes an instance as dismissClickListener for layouts to attach.
 */
final class HomeDismissListener implements View.OnClickListener {

	final HomeTutorialController controller;
	
	HomeDismissListener(HomeTutorialController controller) {
		
		this.controller = controller;
	}
	
    @Override
    public final void onClick(View v) {
    	
    	this.controller.dismiss();
    }
    
}
