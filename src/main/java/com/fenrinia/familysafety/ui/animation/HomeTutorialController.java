/*
 * Runs the five-screen home tutorial inside a TutorialDialog, numbering screens 6 to 10 and
 * mapping them to home_tutorial_1 through home_tutorial_5. The constructor shows screen 6, and
 * each next() builds the screen held in step and then advances it. Building a screen inflates it
 * and styles its text. When the dialog has a fragment, the code then moves hint arrows and overlay
 * copies onto the live map fragment's device avatars, the messenger panel's action-bar buttons, or
 * the map centre, and finally animates the screen. Inflating screen 10 sets isLastStep, which
 * HomeTouchListener uses to dismiss on the next tap.
 */
package com.fenrinia.familysafety.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.familysafety.ui.factory.MessengerPanel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class HomeTutorialController {
	
	/*----------------------
	 * Members
	 *---------------------*/
	private int step = 6;
	/**
	 * Stays 0 when the theme does not resolve actionBarSize, which shifts every overlay computed
	 * from it up to the top edge.
	 */
	private int actionBarHeight = 0;
	/**
	 * Public listeners so layouts can wire buttons to next() and dismiss() on this instance.
	 */
	public View.OnClickListener nextClickListener = new HomeNextListener(this);
	public View.OnClickListener dismissClickListener = new HomeDismissListener(this);
	private TutorialDialog dialog;
	private Context context;
	/**
	 * Comes from TutorialDialog and is non-null only when the dialog was opened from Main, which
	 * is why the screens that read action-bar buttons check it.
	 */
	private MessengerPanel mainPanel;
	private SettingsStore deviceClient;
	/**
	 * Looked up once in the constructor by the stored "deviceId" setting; screen 8 draws its
	 * avatar.
	 */
	private DeviceConfig deviceInfo;
	/**
	 * Read directly by HomeTouchListener; initialised to false before any screen is built.
	 */
	Boolean isLastStep;
	
	/*----------------------
	 * Constructors
	 *---------------------*/
	public HomeTutorialController(Context ctx, MessengerPanel panel, TutorialDialog dialog) {

		// The dialog's container must already exist, which holds because TutorialDialog builds
		// this controller in onCreate after creating it.
		this.dialog = dialog;
		this.context = ctx;
		this.isLastStep = false;
		this.mainPanel = panel;
		
		deviceClient = SettingsFactory.create(context);
		// Loaded before the first screen is built, although only step 8 uses it.
		deviceInfo = ApiClientFactory.create(context).getItem(deviceClient.getSetting("deviceId"));
        
		TypedValue tv = new TypedValue();
		if (this.context.getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true)) {
			// Converts the theme's dimension to pixels for the current display; for example 56 dp
			// at density 3 gives 168 px.
			this.actionBarHeight = TypedValue.complexToDimensionPixelSize(
					tv.data, this.context.getResources().getDisplayMetrics());
		}
		
        /*----------------------
         * Set first content
         *---------------------*/
		
        RelativeLayout layout = this.createLayout(6);
        // The first screen is built while step still holds its initial 6, which the positioning
        // checks in createLayout rely on. step then points at 7, the next screen to show.
        step = 7;
        this.dialog.setContentLayout(layout);

        /*----------------------
         * Add touch listener on dialog container
         *---------------------*/
        this.dialog.getContainer().setOnTouchListener(new HomeTouchListener(this));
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
	    	// Each case advances by one, from 6 up to 10; at 10 nothing changes and isLastStep is
	    	// already set.
	    	case 6: {
	    		this.step = 7;
	    		break;
	    	}
	    		
	    	case 7: {
	    		this.step = 8; 
	    		break;
	    	}
	    		
	    	case 8: {
	    		this.step = 9; 
	    		break;
	    	}
	    		
	    	case 9: {
	    		this.step = 10; 
	    		break;
	    	}
        }
        
        /*----------------------
         * Set corresponding layout
         *---------------------*/
        
        dialog.setContentLayout(layout);     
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
        // Any value outside 6 to 10 falls back to the first home layout.
        int layoutResId = R.layout.home_tutorial_1;
        
        switch (step) {
	        case 6: {
	        	layoutResId = R.layout.home_tutorial_1;
	        	break;
	        }
	        	
	        case 7: {
	        	layoutResId = R.layout.home_tutorial_2;
	        	break;
	        }
	        
	        case 8: {
	        	layoutResId = R.layout.home_tutorial_3;
	        	break;
	        }
	        
	        case 9: {
	        	layoutResId = R.layout.home_tutorial_4;
	        	break;
	        }
	        
	        case 10: {
	        	layoutResId = R.layout.home_tutorial_5;
	        	// Set while building the final screen, so the next tap dismisses rather than
	        	// advancing.
	        	this.isLastStep = true;
	        	break;
	        }
        }
        
        // Inflated with no parent; setContentLayout attaches it, so margin changes below take
        // effect when it is laid out.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(layoutResId, null);
        
        /*----------------------
         * Define typeface and font size
         *---------------------*/
        
        ViewEffects.applyTextStyle(layout);
        
        /*----------------------
         * Draw dynamic components on layout
         *---------------------*/
        
        if (this.dialog.getFragment() != null) {
        
        	// Without a fragment the screens are shown with the positions from their XML only.
        	MapTimelineFragment frag = (MapTimelineFragment) this.dialog.getFragment();
        	
        	// These branches test the field rather than the argument; both hold the same value at
        	// every call, because next() advances the field only after createLayout returns.
        	if (this.step == 6) {
        	
        		DevicesList devicesList = frag.getDevicesList();
        		
        		// getLocationOnScreen fills index 0 with x and index 1 with y; only x is used
        		// below.
        		int selectionMarker[] = {0, 0};
        		int selectedAvatar[] = {0, 0};
        		
        		// With no avatar selected, screen 6 keeps its XML positions.
        		DeviceAvatar avatar = devicesList.getSelectedAvatar();
        		
        		if (avatar != null) {
        		
	        		ImageView imgAvatar =(ImageView) avatar.findViewById(R.id.ivAvatar);
	        	
	        		if (imgAvatar != null) {
	        		
			        	// Two x positions are read: the inner avatar image, where the arrow and
			        	// hint are anchored, and the whole avatar cell, where the icon copy goes.
			        	imgAvatar.getLocationOnScreen(selectionMarker);
			        	avatar.getLocationOnScreen(selectedAvatar);
			        	
			        	int markerLeft = selectionMarker[0];
			        	int avatarLeft = selectedAvatar[0];
			        	
			        	// Cells are taken as a fifth of the first entry of getScreenSize; with
			        	// 1080 that is 216 px.
			        	int avatarWidth = MapHelper.getScreenSize(this.context)[0] / 5;
			        	
			        	ImageView icon = (ImageView) layout.findViewById(R.id.ivIconAddDevice);
			        	ImageView seta = (ImageView) layout.findViewById(R.id.ivSetaUp);
			        	TextView hint = (TextView) layout.findViewById(R.id.tvHint);
			        	
			        	if (icon != null && seta != null && hint != null) {
			        		
			        		// The icon copy is sized to one avatar cell and the avatar's real
			        		// height, so it sits over the selected entry.
			        		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(avatarWidth, avatar.getHeight());
			        		
			        		RelativeLayout.LayoutParams setaParams = (RelativeLayout.LayoutParams) seta.getLayoutParams();
			        		
			        		RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) hint.getLayoutParams();
			        	
			        		// If dpToPx(4) is 12 and actionBarHeight is 168, the icon lands 180 px
			        		// from the top, 1 dp left of the cell.
			        		iconParams.setMargins(avatarLeft - MapHelper.dpToPx(1, this.context), 
			        					  this.actionBarHeight + MapHelper.dpToPx(4, this.context), 
			        					  0, 
			        					  0);
			        		
			        		// The arrow starts 25 dp left of the avatar image and overlaps the
			        		// bottom 20 dp of the avatar row.
			        		setaParams.setMargins(markerLeft - MapHelper.dpToPx(25, this.context), 
			        							this.actionBarHeight + avatar.getHeight() - MapHelper.dpToPx(20, this.context), 
			        							0, 
			        							0);
			        		
			        		// These params are the hint's own object, so editing them in place
			        		// moves the hint without another setLayoutParams call.
			        		hintParams.setMargins(markerLeft - MapHelper.dpToPx(45, this.context),
			        					      this.actionBarHeight + avatar.getHeight() + MapHelper.dpToPx(55, this.context),
			        					      0,
			        					      0);
			        		
			        		// Bottom padding of 26 dp, the same value screen 8 applies to its
			        		// wrapper.
			        		icon.setPadding(0, 0, 0, MapHelper.dpToPx(26, this.context));
			        		
			        		icon.setLayoutParams(iconParams);
			        		seta.setLayoutParams(setaParams);
			        	}
	        		}
        		}
        		
        	} else if (this.step == 7) {
        
        		// The panic button lives in Main's action bar, so screen 7 keeps its XML layout
        		// when the dialog came from elsewhere.
        		if (this.mainPanel != null) {
        			
        			ImageView seta = (ImageView) layout.findViewById(R.id.ivSetaUp);
        			// The real button is read from the panel's action bar, so its on-screen x
        			// decides where the overlay copy goes.
        			TextView btnPanic = (TextView) this.mainPanel.getActionBarView().findViewById(R.id.tvBtnPanic);
        			TextView tutorialBtnPanic = (TextView) layout.findViewById(R.id.tvTutorialBtnPanic);
        			
	        		if (seta != null) {
	        			
	        			int markerOffset[] = {0, 0};
	        			btnPanic.getLocationOnScreen(markerOffset);
	        			int markerLeft = markerOffset[0];
	        			
	        			RelativeLayout.LayoutParams setaParams = (RelativeLayout.LayoutParams) seta.getLayoutParams();
	        			// The overlay copy takes the real button's width and the full action-bar
	        			// height so it covers the same area.
	        			RelativeLayout.LayoutParams tutorialBtnPanicParams = 
	        					new RelativeLayout.LayoutParams(btnPanic.getWidth(), this.actionBarHeight);
	        			
	        			// Seta margins
	        			setaParams.setMargins(markerLeft - MapHelper.dpToPx(15, this.context), MapHelper.dpToPx(20, this.context), 0, 0);
	        			
	        			// Top panel margins
	        			tutorialBtnPanicParams.setMargins(markerLeft, 0, 0, 0);
	        			
	        			// Set layout
	        			tutorialBtnPanic.setLayoutParams(tutorialBtnPanicParams);
	        			// Margins on setaParams are changed in place, but it is passed back so the
	        			// view relayouts.
	        			seta.setLayoutParams(setaParams);
	        		}
        		}
        		
        	} else if (this.step == 8) { 	
        		
        		// Same fifth-of-screen cell width as screen 6; the wrapper is 59 dp tall around a
        		// 32 dp square image.
        		int profileAvatarWidth = MapHelper.getScreenSize(this.context)[0] / 5;
        		int wrapperHeight = MapHelper.dpToPx(59, this.context);
        		int profileImageWidth = MapHelper.dpToPx(32, this.context);
        		
        		ImageView profileImage = (ImageView) layout.findViewById(R.id.ivIconProfilePhoto);
        		LinearLayout llProfileImage = (LinearLayout) layout.findViewById(R.id.llIconProfilePhoto);
        		ImageView seta = (ImageView) layout.findViewById(R.id.ivSetaUp);
        		// Without a rounded avatar the layout's own image stays in place.
        		Bitmap bitmap = deviceInfo.getRoundedAvatar(this.context);

        		if (bitmap != null) {
        			profileImage.setImageBitmap(bitmap);
        		}
        		
        		// New params replace the XML size of the image and its wrapper.
        		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(profileImageWidth, profileImageWidth);
        		RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(profileAvatarWidth, wrapperHeight);
        		RelativeLayout.LayoutParams setaParams = (RelativeLayout.LayoutParams) seta.getLayoutParams();
        		
        		if (profileImage != null) {
        			
        			// Places the wrapper just under the action bar, 5 dp lower.
        			llParams.setMargins(0, this.actionBarHeight + MapHelper.dpToPx(5, this.context), 0, 0);
        			llProfileImage.setPadding(0, 0, 0, MapHelper.dpToPx(26, this.context));
        			// The arrow keeps its XML margins but moves 10 dp left and 28 dp up; right and
        			// bottom are unchanged.
        			setaParams.setMargins(setaParams.leftMargin - MapHelper.dpToPx(10, this.context), 
        								  setaParams.topMargin - MapHelper.dpToPx(28, this.context), 
        								  setaParams.rightMargin, 
        								  setaParams.bottomMargin);
        			
        			// Set layout
        			profileImage.setLayoutParams(imgParams);
        			llProfileImage.setLayoutParams(llParams);
        		}
        		
        	} else if (this.step == 9 && this.mainPanel != null) {
        		
        		// Like screen 7, the chat button is read from mainPanel, set only from Main.
        		ImageView btnChat = (ImageView) this.mainPanel.getActionBarView().findViewById(R.id.ivBtnChat);
        		// The overlay copy of the chat button is sized and placed below to match the real
        		// button.
        		ImageView tutorialBtnChat = (ImageView) layout.findViewById(R.id.ivTutorialBtnChat);
        		ImageView seta = (ImageView) layout.findViewById(R.id.ivSetaUp);
        		TextView hint = (TextView) layout.findViewById(R.id.tvHint);
        		
        		// Only the x position is used; the arrow and hint are anchored relative to it.
        		int chatOffset[] = {0, 0};
    			btnChat.getLocationOnScreen(chatOffset);
    			int chatButtonLeft = chatOffset[0];
    			
    			RelativeLayout.LayoutParams tutorialBtnChatParams = (RelativeLayout.LayoutParams) tutorialBtnChat.getLayoutParams();
    			RelativeLayout.LayoutParams setaParams = (RelativeLayout.LayoutParams) seta.getLayoutParams();
    			RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) hint.getLayoutParams();
    			
    			// The overlay copy starts at the real button's x and, through the width and height
    			// set further down, covers the action bar area above it.
    			tutorialBtnChatParams.setMargins(chatButtonLeft, 0, 0, 0);
    			// With actionBarHeight 168 and density 3, the arrow sits 228 px down and the hint
    			// 393 px down.
    			setaParams.setMargins(chatButtonLeft - MapHelper.dpToPx(15, this.context), 
    						          this.actionBarHeight + MapHelper.dpToPx(20, this.context), 
    						          0, 0);
    			hintParams.setMargins(chatButtonLeft - MapHelper.dpToPx(45, this.context), 
						      		  this.actionBarHeight + MapHelper.dpToPx(75, this.context), 
						      		  0, 0);
    			
    			// The width and height are changed in place and then applied through
    			// setLayoutParams below.
    			tutorialBtnChatParams.width = btnChat.getWidth();
    			tutorialBtnChatParams.height = this.actionBarHeight;
    			
    			tutorialBtnChat.setLayoutParams(tutorialBtnChatParams);
    			seta.setLayoutParams(setaParams);
    			hint.setLayoutParams(hintParams);	
        		
        	} else if (this.step == 10) {
        		
        		// Screen 10 puts a sample map marker near the centre of the map area, labelled
        		// with the current time.
        		int[] screenSize = MapHelper.getScreenSize(this.context);
        		ImageView icon = (ImageView) layout.findViewById(R.id.ivIconMessage);
        		
        		Calendar cal = Calendar.getInstance();
            	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            	// The current time is passed through MapHelper's seconds helpers before
            	// formatting; SimpleDateFormat "HH:mm" then gives 24-hour text such as 14:05.
            	Date deviceTime = MapHelper.secondsToDate(MapHelper.millisToSeconds(cal.getTimeInMillis()));
            	
            	String strDeviceTime = timeFormat.format(deviceTime);
        		Bitmap marker = MapHelper.createNamedMarker(this.context, frag.getSelectedDevice(), strDeviceTime);
        		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        		
        		// The measured height is 0 until the timeline has been laid out, so the marker's
        		// vertical position relies on the fragment having been drawn first.
        		int timelineHeight = frag.getTimelineWrapper().getMeasuredHeight();
        		
        		// Half of the screen height left above the timeline, less 127 dp. With a 1920 px
        		// screen, a 600 px timeline and density 3: (1920 - 600) / 2 - 381 = 279.
        		int markerBaseTop = ((MapHelper.getScreenSize(this.context)[1] - timelineHeight) / 2) - MapHelper.dpToPx(127, this.context);
        		// Added on top of the base position, so the total top margin is base plus 112 dp.
        		int marginTop = MapHelper.dpToPx(100, this.context);
        		
        		// The marker is centred horizontally less 40 dp; with 1080 px at density 3 that is
        		// 540 - 120 = 420.
        		int markerMarginLeft = (screenSize[0] / 2) - MapHelper.dpToPx(40, this.context);
        		int markerMarginTop = markerBaseTop + MapHelper.dpToPx(12, this.context);
        		
        		// Continuing the 279 px example at density 3: 279 + 36 + 300 = 615 px from the
        		// top.
        		params.topMargin = markerMarginTop + marginTop;
        		params.leftMargin = markerMarginLeft;
    
        		// The generated marker replaces the icon's XML image, using the fragment's
        		// selected device and the formatted time.
        		icon.setImageBitmap(marker);
        		icon.setLayoutParams(params);
        	}
        }
        
        /*----------------------
         * Animate children
         *---------------------*/
        
        ViewEffects.animateChildren(layout);
        
		return layout;
	}
}
