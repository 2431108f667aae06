/*
 * Drives the three-screen geofence tutorial inside a TutorialDialog. The constructor shows screen
 * 1 and installs a touch listener on the dialog's container. After that, each next() call inflates
 * the screen held in step, styles and animates it, swaps it into the container, then advances
 * step. Inflating screen 3 sets isLastStep, which tells the touch listener to dismiss on the
 * following tap.
 */
package com.fenrinia.familysafety.ui.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrinia.familylocator.R;

public final class GeofenceTutorialController {
	
	/*----------------------
	 * Members
	 *---------------------*/
	
	private int step = 1;
	/**
	 * Public listeners so inflated layouts or callers can wire buttons to next() and dismiss() on
	 * this instance.
	 */
	public View.OnClickListener nextClickListener = new GeofenceNextListener(this);
	public View.OnClickListener dismissClickListener = new GeofenceDismissListener(this);
	private TutorialDialog dialog;
	private Context context;
	/**
	 * Read directly by GeofenceTouchListener; it must be set to false in the constructor before
	 * any touch is handled.
	 */
	Boolean isLastStep;
	
	
	/*----------------------
	 * Constructors
	 *---------------------*/
	
	public GeofenceTutorialController(Context ctx, TutorialDialog dialog) {

		// The dialog's container must already exist (TutorialDialog creates it in onCreate before
		// building this controller), since setContentLayout and getContainer use it below.
		this.dialog = dialog;
		this.context = ctx;
		this.isLastStep = false;
        
        /*----------------------
         * Set first content
         *---------------------*/
		
        RelativeLayout layout = this.createLayout(1);
        // step holds the next screen to show; after screen 1 is shown it points at 2.
        step = 2;
        this.dialog.setContentLayout(layout);

        /*----------------------
         * Add touch listener on dialog container
         *---------------------*/
        this.dialog.getContainer().setOnTouchListener(new GeofenceTouchListener(this));
	}

	
	/*----------------------
	 * Public methods
	 *---------------------*/
	
    public final void next() {
    	
    	/*----------------------
    	 * Create the new tutorial step layout
    	 *---------------------*/
    	
    	RelativeLayout layout = this.createLayout(this.step);
    	
        /*----------------------
         * Update next "step" indicator
         *---------------------*/
    	
        switch (this.step) {
        	// Only steps 1 and 2 advance; at step 3 the value stays put, so further next() calls
        	// would rebuild screen 3.
        	case 1:
        		this.step = 2;
        		break;
        		
        	// Trace: screen 2 is built while step is 2, then step moves to 3 so the following
        	// next() builds the last screen.
        	case 2:
        		this.step = 3; 
        		break;
        }
        
        /*----------------------
         * Set corresponding layout
         *---------------------*/
        
        this.dialog.setContentLayout(layout);
    }
    
	public final void dismiss() {
		
		this.dialog.dismiss();
	}

	
	/*----------------------
	 * Helper methods
	 *---------------------*/
	
	private RelativeLayout createLayout(int step) {
		
		/*----------------------
         * Get corresponding layout
         *---------------------*/
        
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Any step outside 1 to 3 falls back to the first layout.
        int layoutResId = R.layout.geofence_tutorial_1;
        
        switch (step) {
	        case 1:
	        	layoutResId = R.layout.geofence_tutorial_1;
	        	break;
	        	
	        case 2:
	        	layoutResId = R.layout.geofence_tutorial_2;
	        	break;
	        	
	        case 3:
	        	layoutResId = R.layout.geofence_tutorial_3;
	        	// The flag is raised when the last screen is built, before it is attached, so the
	        	// very next tap dismisses.
	        	this.isLastStep = true;
	        	break;
        }
        
        // Inflated with no parent because setContentLayout attaches it to the container
        // afterwards.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(layoutResId, null);
        
        /*----------------------
         * Define typeface and font size
         *---------------------*/
        
        ViewEffects.applyTextStyle(layout);
        
        /*----------------------
         * Animate children
         *---------------------*/
        
        ViewEffects.animateChildren(layout);
        
		// Text styling and animation are applied before the caller attaches the layout.
		return layout;
	}
}
