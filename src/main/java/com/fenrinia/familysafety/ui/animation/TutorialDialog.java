/*
 * Shows a full-screen, title-less tutorial overlay at most once per stored setting. show()
 * consults isAlreadyShown, records the app's versionName under the tutorial key and then displays
 * the dialog. The first display runs onCreate, which builds a translucent container, creates the
 * geofence or home controller for tutorialType to fill it, and registers the cancel and dismiss
 * listeners. Those listeners run onDismissAction only when the cancelled flag was raised by
 * isAlreadyShown.
 */
package com.fenrinia.familysafety.ui.animation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.factory.MessengerPanel;

public final class TutorialDialog extends Dialog {
	
	/*----------------------
	 * Package members
	 *---------------------*/
	
	Runnable onDismissAction;
	/**
	 * Despite the name, this is raised by isAlreadyShown, not by cancelling; the cancel and
	 * dismiss listeners read it to decide whether onDismissAction runs.
	 */
	boolean cancelled = false;
	
	/*----------------------
	 * Private members
	 *---------------------*/

	private RelativeLayout container;
	/**
	 * Used for inflating, resources and the package manager, instead of the dialog's themed
	 * context.
	 */
	private Context context;
	/**
	 * May be null if the application's API client is not yet available, and every settings read
	 * and write below goes through it.
	 */
	private SettingsStore appSettings;
	/**
	 * 1 selects the geofence tutorial and 2 the home tutorial, both for the settings key and for
	 * the controller built in onCreate.
	 */
	private int tutorialType;
	/**
	 * While true, isAlreadyShown skips the stored check and reports false, so the next show()
	 * displays the dialog.
	 */
	private Boolean suppressed;
	/**
	 * Must be set before the first show(), because onCreate then builds the home controller, whose
	 * first screen reads it.
	 */
	private Fragment fragment;
	/**
	 * Filled only when the opening activity is Main, giving the home tutorial access to the
	 * action-bar buttons.
	 */
	private MessengerPanel mainPanel = null;
	
	private int width;
	private int height;
	
	/*----------------------
	 * Constructors
	 *---------------------*/

    public TutorialDialog(Context ctx, Activity activity, int type, Runnable onDismissAction) {
        
    	// The custom theme is applied through the superclass constructor.
    	super(ctx, R.style.ThemeTutorialCustomZM);
    
        this.context = ctx;
        this.tutorialType = type;
        
        activity.getApplication();
        this.appSettings = ZmApplication.getApiClient();
        this.suppressed = false;
        this.onDismissAction = onDismissAction;
        
        // Any other activity leaves mainPanel null, so the home tutorial skips screens 7 and 9's
        // button positioning.
        if (activity instanceof Main) {
        	this.mainPanel = ((Main) activity).getMessengerPanel();
        }
        
        this.fragment = null;
    }
    
    /*----------------------
	 * Public methods
	 *---------------------*/
    
    public final void setContentLayout(RelativeLayout view) {
    	
    	// Valid only after onCreate has created the container; each call swaps in one screen,
    	// replacing the previous one.
    	this.container.removeAllViews();
    	this.container.addView(view);
    }
    
    public final RelativeLayout getContainer() {
    	
    	return this.container;
    }

    public final void setFragment(Fragment frag) {
    	
    	this.fragment = frag;
    }
    
    public final Fragment getFragment() {
    	
    	return this.fragment;
    }
    
    /**
     * Returns null for types other than 1 and 2.
     */
    private String getTutorialKey() {
    	
    	String key = null;
    	
    	switch (this.tutorialType) {
	    	// Type 1 maps to the geofence setting, and type 2 below maps to the home setting.
	    	case 1: {
	    		key = "geofenceTutorialOpened";
	    		break;
	    	}
	    	
	    	case 2: {
	    		key = "homeTutorialOpened";
	    		break;
	    	}
    	}
    	
    	return key;
    }
    
    /**
     * When not suppressed, the result is false if nothing is stored under the tutorial key and
     * true once any value is stored. As a side effect, this path raises cancelled, enabling
     * onDismissAction in both listeners.
     */
    public final Boolean isAlreadyShown() {
    	
    	Boolean isAlreadyShown = false;
    	
    	if (!this.suppressed) {
    	
	    	this.cancelled = true;
	    	
	    	try {
	    		// A NameNotFoundException is logged and leaves the result false.
	    		PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    		String version = pInfo.versionName;
	    		String setting = this.appSettings.getSetting(this.getTutorialKey());
	    		
	    		/*----------------------
	    		 * Reset tutorial if no value
	    		 * previously set found
	    		 *---------------------*/
	    		
	    		if (setting == null) {
	    			isAlreadyShown = false;
	    			
	    		} else if (setting == version) {
	    			isAlreadyShown = true;
	    			
	    		} else {
	    			isAlreadyShown = true;
	    		}
	    	
	    	} catch (PackageManager.NameNotFoundException e) {
	    		
	    		Log.e(this.getClass().getName(), e.getMessage());
	    	}
    	}
    	
    	return isAlreadyShown;
    }
    
    public final void suppress() {
    	
    	this.suppressed = true;
    }
    
	@Override
    public final void show() {
    	
    	// A false result shows the dialog and first stores the current versionName, so any later
    	// unsuppressed check finds a value and reports true.
    	if (!this.isAlreadyShown()) {
    		
    		String setting = this.getTutorialKey();
    		
    		// Set current app version in settings storage
    		try {
    			PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    			this.appSettings.putSetting(setting, pInfo.versionName);
    		} catch (PackageManager.NameNotFoundException e) {
    			Log.e(this.getClass().getName(), e.getMessage());
    		}
    		
    		// Clears a suppress() request after it has forced one display.
    		this.suppressed = false;
    		// On the first show the framework runs onCreate, which builds the container and
    		// controller.
    		super.show();
    	}
    }
	
	@Override
    protected final void onCreate(Bundle savedInstanceState) {
        
		// Init dialog
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the dialog window fill the screen in both directions.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                   ViewGroup.LayoutParams.MATCH_PARENT);

        // Init transparent container
    	Context ctx = this.context;
    	
        // This container holds every tutorial screen and receives the controllers' touch
        // listeners.
        RelativeLayout view = new RelativeLayout(ctx);
        
	    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
    			    						 ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(ctx.getResources().getColor(R.color.black_trans_device_setup));
        // Setting a click listener also makes the container clickable.
        view.setOnClickListener(new NoOpClickListener());
        // Stored before the controller is built below, because the controller's constructor calls
        // setContentLayout and getContainer.
        this.container = view;
        
        // Add container to dialog
        this.addContentView(view, new WindowManager.LayoutParams(width, height));
    	
        // Based on the tutorial selected, instantiate tutorial controller
        switch (this.tutorialType) {
	        // Each controller wires itself into this dialog, so no reference is kept; an unknown
	        // type leaves the container empty.
	        case 1: {

	        	new GeofenceTutorialController(this.context, this);
	        	break;
	        }
	        
	        // The home controller also receives mainPanel, which stays null unless the activity
	        // was Main.
	        case 2: {
	  
	        	new HomeTutorialController(this.context, this.mainPanel, this);
	        	break;
	        }
        }
        
        this.setOnCancelListener(new TutorialCancelListener(this));
        this.setOnDismissListener(new TutorialDismissListener(this));
        
        super.onCreate(savedInstanceState);	    
    }
	
}
