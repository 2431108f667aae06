/*
 * Collects the settings for a proximity alert (title, radius, alert type, devices, days, start and
 * end time) and stores them as an Alert. onCreate loads the device list from the data store. When
 * the intent carries an alert id, it also loads that alert and seeds the selection fields and
 * summary rows from it. Row clicks reach showOptionDialog, which builds a radio, checkbox or
 * time-picker dialog; the listener objects behind those dialogs are given this activity, whose
 * package-visible fields hold the selection that the update*Summary methods display. The save menu
 * item checks the fields in turn, copies them into the Alert, passes it to the alert store and
 * finishes the activity.
 */
package com.fenrinia.familysafety.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.alert.AlertStore;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAlertInfo extends Activity 
{
	/**
	 * Set to this activity in onCreate and used by every dialog builder and most resource lookups
	 * below, so no dialog or summary method may run before onCreate; being static, it always
	 * points at the most recently created instance.
	 */
	static Context appContext;
	
	/**
	 * Summary rows for the current selection; the update*Summary methods rewrite them from the
	 * selection fields.
	 */
	private TextView daysSummary;
	private TextView devicesSummary;
	TextView startTimeSummary;
	TextView endTimeSummary;
	private TextView alertTypeSummary;
	private TextView areaTitleView;
	
	RelativeLayout mainLayout;
	LinearLayout alertTypeLayout;
	LinearLayout daysLayout;
	LinearLayout devicesLayout;
	LinearLayout startTimeLayout;
	LinearLayout endTimeLayout;
	private LinearLayout radiusLayout;
	private ActionBar actionBar;
	EditText titleInput;
	private EditText radiusInput;
	
	/**
	 * DeviceConfig objects from deviceService.getAll(), read once per onCreate and copied into
	 * deviceMap before either the devices dialog or the devices summary is built.
	 */
	private List devices;
						
	/**
	 * Singleton from AlertManager.getInstance, used to load an alert by id and to store the edited
	 * one on save.
	 */
	private AlertStore alertManager;
	/**
	 * Null for a new alert until the save item creates one; set by findById when an id extra is
	 * passed.
	 */
	private Alert alert;
	public static DataStore deviceService;
	 /**
	  * Distance threshold in the alert's stored unit, shown after MapHelper.toLocalDistance. A
	  * "radiusSize" extra wins over the loaded alert's threshold, because the alert value is used
	  * only while this is still null.
	  */
	 private Float radius;
	
	 /**
	  * Device ids as strings, whether they come from the loaded alert (Integer.toString) or from
	  * getDeviceId().toString(), so they compare equal to the checkbox tags in the devices dialog.
	  */
	 List selectedDevices = new ArrayList();
	 /**
	  * Day keys "sun" to "sat" in the order they were added; updateDaysSummary lists them in that
	  * order, and buildDaysJson turns them into flags.
	  */
	 List selectedDays = new ArrayList();
	 /**
	  * Start and end times use the "HHhMM" form that the time dialog splits on "h"; these defaults
	  * cover the whole day for a new alert.
	  */
	 String startTimeText = "00h00";
	 String endTimeText = "23h59";
	 /**
	  * The default "in" equals neither "getAway" nor "getClose". Saving without picking a type
	  * therefore stores "getCloseAway", and the summary shows the close/away text.
	  */
	 String alertTypeValue = "in";
	 /**
	  * Static, so the value outlives this activity and carries over to the next launch in the same
	  * process; the days dialog sets daysSelectAll afresh each time it opens.
	  */
	 public static boolean devicesSelectAll = true;
	 /**
	  * Set by showDaysDialog from how many day boxes start checked, and read through the activity
	  * by the days toggle listener.
	  */
	 public static boolean daysSelectAll = false;
	
	 /**
	  * Stays null for a new alert; holds the "id" or "alertSavedId" extra when one is edited.
	  */
	 private Long alertId =null;
	 /**
	  * Static map from device id to DeviceConfig, created lazily. It is refilled with put calls,
	  * so a repeated id replaces the older config. Its HashMap iteration order, not the order of
	  * the devices list, sets the row order in the devices dialog and the name order in the
	  * devices summary.
	  */
	 private static Map deviceMap = null;

    // 1 = alert type, 2 = devices, 3 = days, 4 = start/end time picker
    static void showOptionDialog(AddAlertInfo activity, int dialogType, String timeKey, String title)
    {
        // Any dialogType outside 1 to 4 shows nothing.
        switch (dialogType)
        {
            case 1:
            {
                // Builds one radio button per entry of the parallel name and value arrays. The
                // value goes in the button tag, so the change listener can read the chosen type
                // from the checked button.
                AlertDialog dialog = new AlertDialog.Builder(appContext).create();
                dialog.setTitle(title);
                ScrollView scroll = new ScrollView(appContext);
                scroll.setVerticalScrollBarEnabled(true);
                LinearLayout llTypesList = new LinearLayout(appContext);
                LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                scroll.setLayoutParams(fill);
                llTypesList.setOrientation(LinearLayout.VERTICAL);
                llTypesList.setLayoutParams(fill);
                llTypesList.setPadding(0, 0, 5, 0);
                String[] typeNames = activity.getResources().getStringArray(R.array.alert_types_proximity);
                String[] typeValues = activity.getResources().getStringArray(R.array.alert_types_proximity_values);
                RadioButton[] typeButtons = new RadioButton[3];
                RadioGroup typeGroup = new RadioGroup(appContext);
                typeGroup.setOrientation(LinearLayout.VERTICAL);
                int n = typeNames.length;
                for (int i = 0; i < n; i++)
                {
                    typeButtons[i] = new RadioButton(appContext);
                    typeButtons[i].setText(typeNames[i]);
                    typeButtons[i].setTextColor(appContext.getResources().getColor(R.color.black));
                    typeButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                    typeButtons[i].setTag(typeValues[i]);
                    typeGroup.addView(typeButtons[i]);
                    // Preselects the button whose tag matches the current type, ignoring case;
                    // with no match, no button starts checked.
                    if (activity.alertTypeValue != null
                            && activity.alertTypeValue.equalsIgnoreCase(typeButtons[i].getTag().toString()))
                        typeButtons[i].setChecked(true);
                }
                // The listener is attached after the preselection, so checking the current type
                // while building does not trigger it.
                typeGroup.setOnCheckedChangeListener(activity.alertTypeChangeListener);
                llTypesList.addView(typeGroup);
                scroll.addView(llTypesList);
                dialog.setView(scroll, 0, 0, 0, 0);
                dialog.setButton(Dialog.BUTTON_POSITIVE, appContext.getString(R.string.ok), new AddAlertDialogListener(activity));
                dialog.setInverseBackgroundForced(true);
                dialog.show();
                break;
            }
            case 2:
                activity.showDevicesDialog(title);
                break;
            case 3:
                activity.showDaysDialog(title);
                break;
            case 4:
            {
                // Time dialog in 24-hour mode, seeded from the summary text rather than from
                // startTimeText or endTimeText.
                AlertDialog dialog = new AlertDialog.Builder(appContext).create();
                dialog.setTitle(title);
                TimePicker timePicker = new TimePicker(appContext);
                timePicker.setIs24HourView(true);
                String timeText;
                // Only the key "startTime" picks the start row; any other key edits the end row.
                if (timeKey.equals("startTime"))
                    timeText = (String) activity.startTimeSummary.getText();
                else timeText = (String) activity.endTimeSummary.getText();
                if (timeText != null && !timeText.equals(""))
                {
                    // time is stored as "HHhMM"
                    String[] parts = timeText.split("h");
                    // For "07h30", split gives ["07","30"], so the picker opens at hour 7, minute
                    // 30.
                    int hour = Integer.parseInt(parts[0]);
                    int minute = Integer.parseInt(parts[1]);
                    timePicker.setCurrentHour(hour);
                    timePicker.setCurrentMinute(minute);
                }
                dialog.setView(timePicker, 10, 10, 10, 10);
                // The OK listener is given the picker and the key, so a single listener class
                // serves both the start and the end dialogs.
                dialog.setButton(Dialog.BUTTON_POSITIVE, appContext.getString(R.string.ok), new TimePickerListener(activity, timePicker, timeKey));
                dialog.setInverseBackgroundForced(true);
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
	
   /**
    * Binds the views and listeners; when an alert id arrives in the extras, it also loads that
    * alert and fills the selection fields and summaries from it.
    */
   @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_alert_info);
        
        actionBar= getActionBar();
        actionBar.setTitle(R.string.add_alert);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    
        // Must come before AlertManager.getInstance(appContext) and before any dialog or summary
        // code, all of which read appContext.
        appContext = this;
         deviceService = ApiClientFactory.create(this);
         devices = deviceService.getAll();
        
         titleInput = (EditText)findViewById(R.id.etAlertTitle);
         mainLayout = (RelativeLayout)findViewById(R.id.rlAddAlertMain);
        
         areaTitleView = (TextView)findViewById(R.id.tvAlertAreaTitle);
         
         ImageView alertTypeButton = (ImageView)findViewById(R.id.btnAlertType);
         alertTypeLayout = (LinearLayout)findViewById(R.id.llAlertType);

         // The icon and the whole row share one listener, so tapping either one opens the same
         // dialog.
         alertTypeButton.setOnClickListener(alertTypeClickListener);
         alertTypeLayout.setOnClickListener(alertTypeClickListener);
         
         ImageView devicesButton = (ImageView) findViewById(R.id.btnDevices);
         devicesLayout = (LinearLayout)findViewById(R.id.llDevices);
         
         devicesButton.setOnClickListener(devicesClickListener);
         devicesLayout.setOnClickListener(devicesClickListener);

         ImageView daysButton = (ImageView) findViewById(R.id.btnDays);
         daysLayout = (LinearLayout)findViewById(R.id.llDays);

         daysButton.setOnClickListener(daysClickListener);
         daysLayout.setOnClickListener(daysClickListener);
         
         ImageView startTimeButton = (ImageView)findViewById(R.id.btnStarttime);
         startTimeLayout = (LinearLayout)findViewById(R.id.llStartTime);

         startTimeButton.setOnClickListener(startTimeClickListener);
         startTimeLayout.setOnClickListener(startTimeClickListener);

         ImageView endTimeButton = (ImageView)findViewById(R.id.btnEndtime);
         endTimeLayout = (LinearLayout)findViewById(R.id.llEndTime);

         endTimeButton.setOnClickListener(endTimeClickListener);
         endTimeLayout.setOnClickListener(endTimeClickListener);
         
         radiusLayout = (LinearLayout)findViewById(R.id.llAlertRadius);
         radiusInput = (EditText)findViewById(R.id.etAlertRadius);
         daysSummary = (TextView)findViewById(R.id.tvSummaryDays);
         devicesSummary = (TextView)findViewById(R.id.tvSummaryDevices);
         startTimeSummary = (TextView)findViewById(R.id.tvSummaryStarttime);
         endTimeSummary = (TextView)findViewById(R.id.tvSummaryEndtime);
         alertTypeSummary = (TextView) findViewById(R.id.tvSummaryAlertType);
         
         alertManager = AlertManager.getInstance(appContext);
         
         Bundle extras = getIntent().getExtras();
         
         if (extras != null)
         {
         	// Read before the alert is loaded, so the extra takes precedence over the stored
         	// threshold at the radius null check below.
         	if (extras.containsKey("radiusSize"))
         	{
         		radius = extras.getFloat("radiusSize");
         		
         	}
         	  if ( extras.containsKey("id")|| extras.containsKey("alertSavedId"))
         	  {
          		// When both keys are present, "id" is used instead of "alertSavedId".
          		alertId = extras.getLong(extras.containsKey("id") ? "id" : "alertSavedId");
          		alert = alertManager.findById(alertId);
          		
          		  // These nested values are later split on "h" by the time dialog, so they need
          		  // the "HHhMM" form.
          		  startTimeText = alert.getNestedValue("parameters", "startTime");
                endTimeText = alert.getNestedValue("parameters", "endTime");
                if (titleInput != null)
                {
                	if (alert.getAlertTitle() != null)
                		titleInput.setText(alert.getAlertTitle());
                }
                if (radius == null)
              	  radius = alert.getDistanceThreshold();
                
                // Compared ignoring case; any type other than getAway or getClose is treated as
                // getCloseAway.
                String alertTypeName = alert.getAlertType();
          		if (alertTypeName.equalsIgnoreCase( "getAway"))
        			alertTypeValue = "getAway";
        		else if (alertTypeName.equalsIgnoreCase("getClose"))
        			alertTypeValue = "getClose";
        		else alertTypeValue = "getCloseAway" ;
        		
        		// This local list shadows the devices field. It holds the alert's ids as Integers,
        		// which are turned into strings to match the checkbox tags.
        		List devices = alert.getDevices();
        		if ( devices != null)
        		{
        			 // Cleared first, so the ids from the loaded alert replace the defaults rather
        			 // than adding to them.
        			 selectedDevices.clear();
        			 int devsize = devices.size();
        			 for ( int j = 0; j<devsize; j++)
        			 {
        				 selectedDevices.add(((Integer) devices.get(j)).toString());
        			 }
        		}
        		
        		// A day counts as selected only when its value is the string "true"; days are
        		// added from sun through sat, which fixes the order in the summary.
        		JSONObject daysObj = alert.getDays(); 
        			
        		try {
					if (daysObj.has("sun"))
						if (daysObj.getString("sun").equals("true"))
							selectedDays.add("sun");
					if (daysObj.has("mon"))
						if (daysObj.getString("mon").equals("true"))
							selectedDays.add("mon");
					if (daysObj.has("tue"))
						if (daysObj.getString("tue").equals("true"))
							selectedDays.add("tue");
					if (daysObj.has("wed"))
						if (daysObj.getString("wed").equals("true"))
							selectedDays.add("wed");
					if (daysObj.has("thu"))
						if (daysObj.getString("thu").equals("true"))
							selectedDays.add("thu");
					if (daysObj.has("fri"))
						if (daysObj.getString("fri").equals("true"))
							selectedDays.add("fri");
					if (daysObj.has("sat"))
						if (daysObj.getString("sat").equals("true"))
							selectedDays.add("sat");
		        } catch (Exception ex)
		        {
		            this.getClass().getName();
		            String str = "loadAlert() ERROR: " + ex.getMessage();
		        }

          		  // The summaries are rewritten only when an alert was loaded; for a new alert the
          		  // rows keep the text from the layout.
          		  updateDevicesSummary();
                  updateTimeSummary("startTime");
                  updateTimeSummary("endTime");
                  updateTypeSummary();
                  updateDaysSummary();
               
                  // Shown in the local distance unit; the empty-string prefix makes the number
                  // into text.
                  radiusInput.setText("" + MapHelper.toLocalDistance(radius));
         		}
         }
         
         // The radius row is shown for both new and edited alerts.
         radiusLayout.setVisibility(View.VISIBLE);
         
         // Every row and the main layout share one touch listener, built from
         // HideKeyboardTouchListener.
         mainLayout.setOnTouchListener(touchListener);
         alertTypeLayout.setOnTouchListener(touchListener);
         devicesLayout.setOnTouchListener(touchListener);
         daysLayout.setOnTouchListener(touchListener);
         startTimeLayout.setOnTouchListener(touchListener);
         endTimeLayout.setOnTouchListener(touchListener);
         
         // A unit code of 1 labels the area in meters; any other code uses yards.
         if (areaTitleView != null)
        	 if (MapHelper.getDistanceUnit() == 1)
        		 areaTitleView.setText(appContext.getString(R.string.area_meters));
        	 else areaTitleView.setText(appContext.getString(R.string.area_yards));
    }

   @Override
   protected void onStart() {
   	super.onStart();
   	// Opens an analytics session that onStop closes.
   	AnalyticsTracker.startSession(this);
   	AnalyticsTracker.logEvent("open", "alertDetails_actSelf");
   	
   }

   @Override
    protected void onStop() {
    	super.onStop();
    	AnalyticsTracker.endSession();
    	// Each stop starts a new thread running AddAlertInfoTask with this activity, after the
    	// analytics session has ended.
    	AddAlertInfoTask task = new AddAlertInfoTask(AddAlertInfo.this);
	   		Thread thread = new Thread(task);
	   		thread.start();
    }
	    
   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_alert, menu);
        
        return super.onCreateOptionsMenu(menu);
    }

   /**
    * Of the three alert items, only Save is shown here. The null checks cover a menu that lacks an
    * item.
    */
   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem itemDetails = menu.findItem(R.id.menu_alert_details);
    	final MenuItem itemSave = menu.findItem(R.id.menu_alert_save);
    	final MenuItem itemErase = menu.findItem(R.id.menu_alert_erase);
    	
    	if (itemErase!=null) itemErase.setVisible(false);
    	if (itemDetails != null) itemDetails.setVisible(false);
    	if (itemSave != null) itemSave.setVisible(true);
        
        return super.onPrepareOptionsMenu(menu);
    }   
    
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selected items return true unless they fall to the default case, which reports what the
        // superclass returns.
        boolean ret = true;
        
        if (item != null) 
        {
            switch (item.getItemId()) 
            {
                case R.id.menu_alert_save:
                    // Checks run in order and only the first failure is shown; the activity stays
                    // open. A title needs at least three characters, so "ab" fails and "abc"
                    // passes. The radius must contain at least one digit.
                    if (titleInput.getText().toString().length() <= 2)
                        showErrorDialog(R.string.need_alert_title);
                    else if (alertTypeValue == null) 
                        showErrorDialog(R.string.need_select_type);
                    else if (selectedDevices == null || selectedDevices.size() == 0)
                        showErrorDialog(R.string.need_select_devices);
                    else if (selectedDays == null || selectedDays.size() == 0) 
                        showErrorDialog(R.string.need_select_days);
                    else if (!radiusInput.getText().toString().matches(".*\\d.*"))
                        showErrorDialog(R.string.need_alert_radius);
                    else {
                           // save alert; a new one starts unsynced ("n") under the default title "0"
                    if (alert == null) {
                        alert = new Alert();
                        alert.setAlertId("0");
                        alert.setStatus("n");
                    }
                    // Only an alert whose id is "0" and whose status is "n" or "q" keeps "n".
                    // Every other alert becomes "e": a loaded alert with id "42" and status "n",
                    // for example, is saved as "e".
                    if ((alert.getStatus().equalsIgnoreCase("n") ||
		                    alert.getStatus().equalsIgnoreCase("q"))
		                    && alert.getAlertId().equalsIgnoreCase("0")) 
		            	{
		            		alert.setStatus("n");
		            	}
		                else alert.setStatus("e");
                    
			         	// Creation time as epoch seconds, stored as a string and refreshed on
			         	// every save.
			         	alert.setCTime( "" +  Utils.epochSeconds(Calendar.getInstance()));
			         			            
			            alert.setDays(buildDaysJson());
			            alert.setAlertTitle(titleInput.getText().toString());
			            // The input is in the local unit and is stored in metres. The decimal
			            // field holds digits and at most one point, and the check above wants a digit.
			            alert.setDistanceThreshold(MapHelper.toMetric(Float.parseFloat(radiusInput.getText().toString())));
		            
		       		// Type and code always receive the same value; the catch-all branch matches
		       		// the loading and summary logic.
		       		if (alertTypeValue.equalsIgnoreCase("getAway"))
		       		{
		       			alert.setAlertType("getAway");
		       			alert.setAlertCode("getAway");
		       		}
		       		else if (alertTypeValue.equalsIgnoreCase("getClose"))
		       		{
		       			alert.setAlertType("getClose");
		       			alert.setAlertCode("getClose");
		       		}
		        	else {
		        		alert.setAlertType("getCloseAway");
		        		alert.setAlertCode("getCloseAway");
		        	}
		       	
		       			// Copied from the text fields, not from the summary views.
		       			alert.setStartTime(startTimeText);
		       			alert.setEndTime(endTimeText);
		       		
		       		// Device ids go into the JSON array as strings, in the order of
		       		// selectedDevices.
		       		JSONArray devArray = new JSONArray();
		    		Iterator it = selectedDevices.iterator();
		    		while (it.hasNext())
		    			devArray.put( "" + it.next());
		    		alert.setDevices(devArray);
		    		
		    		// The alert is stored before finish(); the finish then leads on to onStop,
		    		// which starts AddAlertInfoTask.
		    		alertManager.insertAndRefresh(alert, true);
		    		finish();
                    }

                    break;
                // Up/home closes the screen and drops any unsaved changes.
                case android.R.id.home:
					finish();
					break;
                default:
                	ret = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return ret;
    }
    
    /**
     * Built in the field initializer with this activity; it is only stored here and used later, in
     * onCreate.
     */
    public View.OnTouchListener touchListener = new HideKeyboardTouchListener(this);
    
    private View.OnClickListener  alertTypeClickListener = new AlertTypeClickListener(this);
    

    private View.OnClickListener  devicesClickListener = new DeviceClickListener(this);
    
    private View.OnClickListener  daysClickListener = new DaysClickListener(this);
    
    private View.OnClickListener  startTimeClickListener = new StartTimeClickListener(this);

    private View.OnClickListener  endTimeClickListener = new EndTimeClickListener(this);
    
    /**
     * Package-visible because the static showOptionDialog attaches it through the activity
     * reference.
     */
    RadioGroup.OnCheckedChangeListener alertTypeChangeListener = new RadioTagListener(this);
    
    private CompoundButton.OnCheckedChangeListener deviceCheckListener = new DeviceCheckListener(this);
    
    private CompoundButton.OnCheckedChangeListener dayCheckListener = new DayCheckListener(this);
   
    /**
     * Shows a single-message dialog from a string resource id, with an OK button handled by
     * AddAlertDismissListener.
     */
    private void showErrorDialog(int mString) 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        
        builder.setMessage(mString);
        builder.setPositiveButton(this.getString(R.string.ok), new AddAlertDismissListener(this));

        builder.create().show();
    }
    
    /**
     * Builds one checkbox row per entry of the parallel days and days_values arrays. Each box is
     * tagged with its day key and starts checked when that key is in selectedDays.
     */
    private void showDaysDialog(String title) 
    {
    	// Show the alert dialog
    	final AlertDialog dialog = new AlertDialog.Builder(appContext).create();
  	   
    	dialog.setTitle(title);

    	final LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(
            	LinearLayout.LayoutParams.FILL_PARENT,
            	LinearLayout.LayoutParams.FILL_PARENT);

    	final ScrollView scroll = new ScrollView(appContext);
    	scroll.setFadingEdgeLength(0);
    	scroll.setScrollbarFadingEnabled(false);
    	scroll.setVerticalScrollBarEnabled(true);
    	scroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    	final LinearLayout llDaysList = new LinearLayout(appContext);
    	llDaysList.setOrientation(LinearLayout.VERTICAL);
    	llDaysList.setLayoutParams(fill);
    	llDaysList.setPadding(0, 0, 5, 0);
    	scroll.setLayoutParams(fill);

    
    	boolean bCheckSelected = false;	// is the current check box selected?
    	int nSelectCount = 0;			// count for number selected

    	String[] daysList = getResources().getStringArray(R.array.days);
    	String[] providers_values = getResources().getStringArray(R.array.days_values);
    	int n = daysList.length;

    	for (int i=0; i<n; i++) 
    	{
    		// Reset for every row, so a checked state cannot carry over from the previous day.
    		bCheckSelected = false;

    		// Get the selected state
    		if (selectedDays.contains(providers_values[i])) 
    		{
    			bCheckSelected = true;
    			nSelectCount++;
    		}

    		String daysArrayItem = daysList[i];
    		String pref = providers_values[i];

    		RelativeLayout rlContainer = (RelativeLayout) 
    				getLayoutInflater().inflate(R.layout.days_line, null);
    		// Each row is 70dp tall, converted to pixels for the current screen.
    		rlContainer.setLayoutParams(
    				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
    						MapHelper.dpToPx(70, appContext)));

    		TextView tvTitle = (TextView) rlContainer.findViewById(R.id.tvDay);
    		CheckBox cbBox = (CheckBox) rlContainer.findViewById(R.id.cbDay);

    		tvTitle.setText(daysArrayItem);

    		cbBox.setTag(pref);

    		// Set the checked state
        	if (bCheckSelected) cbBox.setChecked(true);
        	// Attached after setChecked, so preselected boxes do not fire the listener while the
        	// dialog is built.
        	cbBox.setOnCheckedChangeListener(dayCheckListener);

        	llDaysList.addView(rlContainer);
    	}
  
    	scroll.addView(llDaysList);
    	dialog.setView(scroll, 0, 0, 0, 0);
    	dialog.setButton(Dialog.BUTTON_POSITIVE,appContext.getString(R.string.ok) , new DaysDialogOkListener (this));
    	// This dialog listener only fills the button slot; the button's own click listener is
    	// replaced after show().
    	dialog.setButton(Dialog.BUTTON_NEUTRAL, appContext.getString(R.string.select_all), new AddAlertInfoDialogListener(this));
    	dialog.setInverseBackgroundForced(true);
    	dialog.show();
    	
    	// getButton returns the button only once the dialog is shown, which is why the label and
    	// the toggle listener are set after show().
    	final Button cb = dialog.getButton(Dialog.BUTTON_NEUTRAL);
    	
    	// The first click selects every day unless every day is already checked; the label names
    	// that action.
    	daysSelectAll = n != nSelectCount;
    	if (daysSelectAll == false)
        	cb.setText(appContext.getString(R.string.deselect_all));
        else cb.setText(appContext.getString(R.string.select_all));
        
        cb.setOnClickListener(new AddAlertInfoDayToggleListener(this, llDaysList, cb));
        
    }
    
    /**
     * Builds one checkbox row per device in deviceMap. All of the dialog code sits inside the
     * device check, so nothing is shown when the device list is null or empty.
     */
    final void showDevicesDialog(String title) 
    {
        // Show the alert dialog
    	final AlertDialog dialog = new AlertDialog.Builder(appContext).create();
  	   
    	dialog.setTitle(title);

    	final LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(
            	LinearLayout.LayoutParams.FILL_PARENT,
            	LinearLayout.LayoutParams.FILL_PARENT);

    	final ScrollView scroll = new ScrollView(appContext);
    	scroll.setFadingEdgeLength(0);
    	scroll.setScrollbarFadingEnabled(false);
    	scroll.setVerticalScrollBarEnabled(true);
    	scroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    	final LinearLayout llDevicesList = new LinearLayout(appContext);
    	llDevicesList.setOrientation(LinearLayout.VERTICAL);
    	llDevicesList.setLayoutParams(fill);
    	llDevicesList.setPadding(0, 0, 5, 0);
    	scroll.setLayoutParams(fill);

    
    	boolean bCheckSelected = false;	// is the current check box selected?
    	int nSelectCount = 0;
    	
    		// Created on first use and shared with updateDevicesSummary through the static field.
    		if (deviceMap == null) 
   				deviceMap = new HashMap();
   			
   			if (devices != null && devices.size() != 0)
   			{
   			
   			for (int i=0; i<devices.size(); i++) 
   			{
   				DeviceConfig d = (DeviceConfig)devices.get(i);   			
   				// Keyed by device id, so each device gets one row even when the list repeats an
   				// id.
   				deviceMap.put(d.getDeviceId(), d);
   			}
    	
    	for (DeviceConfig device : (Collection<DeviceConfig>)deviceMap.values())
    	{
    		bCheckSelected = false;

    		// Get the selected state
    		if (selectedDevices.contains(device.getDeviceId().toString())) 
    		{
    			bCheckSelected = true;
    			nSelectCount++;
    		}


    		DeviceAvatar iconDevice = (DeviceAvatar)getLayoutInflater().inflate(R.layout.device_avatar, null);
    		RelativeLayout rlContainer = (RelativeLayout) 
    				getLayoutInflater().inflate(R.layout.devices_line, null);
    		rlContainer.setLayoutParams(
    				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
    						MapHelper.dpToPx(85, appContext)));

    		LinearLayout llDevice = (LinearLayout) rlContainer.findViewById(R.id.llDeviceAvatar);
    		TextView tvTitle = (TextView) rlContainer.findViewById(R.id.tvName);
   			CheckBox cbBox = (CheckBox) rlContainer.findViewById(R.id.cbDevice);

   			iconDevice.setDevice(device, 5);
    		iconDevice.setDeviceName((String)null);
    		
    		llDevice.addView(iconDevice);
    		tvTitle.setText(device.getName());

    		// The tag carries the id string that the device check listener works with.
    		cbBox.setTag(device.getDeviceId().toString());

    		// Set the checked state
        	if (bCheckSelected) cbBox.setChecked(true);
        	// Attached after setChecked, so preselected devices do not fire the listener.
        	cbBox.setOnCheckedChangeListener(deviceCheckListener);

        	llDevicesList.addView(rlContainer);
    	}
  
    	scroll.addView(llDevicesList);
    	dialog.setView(scroll, 0, 0, 0, 0);
    	dialog.setButton(Dialog.BUTTON_POSITIVE,appContext.getString(R.string.ok) , new AddAlertInfoOkClickListener(this));
    	dialog.setButton(Dialog.BUTTON_NEUTRAL, appContext.getString(R.string.select_all), new AddAlertInfoNoOpClickListener(this));
    	dialog.setInverseBackgroundForced(true);
    	dialog.show();

    	final Button cb = dialog.getButton(Dialog.BUTTON_NEUTRAL);
    	
    	// Reads "deselect all" only when devicesSelectAll is false and every selected id matched a
    	// row. With "3" and "7" selected and both in the map the counts are 2 and 2; if "7" has no
    	// row, 1 differs from 2 and the button reads "select all".
    	if (devicesSelectAll == false && selectedDevices.size() == nSelectCount)
        	cb.setText(appContext.getString(R.string.deselect_all));
        else cb.setText(appContext.getString(R.string.select_all));
        
        // Replaces the click handling on the neutral button that the setButton listener above
        // would otherwise do.
        cb.setOnClickListener(new SelectAllDevicesListener(this, llDevicesList, cb));
    	}
   }
    
    /**
     * Joins the names of the selected devices into the devices summary. All of this sits inside
     * the device check, so with a null or empty list the summary text is left unchanged.
     */
    final void updateDevicesSummary() 
    {
    	 String strNoDevices = appContext.getResources().getString(R.string.no_device_selected);
    	if (deviceMap == null) 
    		deviceMap = new HashMap();
   			
   			if (devices != null && devices.size() != 0)
   			{
   			
    		for (int i=0; i<devices.size(); i++) 
    	{
    		DeviceConfig d = (DeviceConfig)devices.get(i);   			
    		deviceMap.put(d.getDeviceId(), d);
    	}
    	 
        String strSelected = "";
      
        if (selectedDevices.size() > 0)
        {
            // nCount counts matches, so the name whose count equals the selection size gets "."
            // and earlier names get ", "; ids "3" and "7" named Phone and Tablet give "Phone,
            // Tablet.", in map order.
            int nCount = 1;
        	for (DeviceConfig device : (Collection<DeviceConfig>)deviceMap.values())
            {
        		if (selectedDevices.contains(device.getDeviceId().toString()))
        		{
        			strSelected += device.getName();
        			if (nCount == selectedDevices.size())
        				strSelected += ".";
        			else strSelected += ", ";
        			nCount++;
        		}
        	}
        }        
        else strSelected += strNoDevices;
        
        devicesSummary.setText(strSelected);
   			}
    }
    
    /**
     * Writes the selected days, in selection order, as localized names: "mon" then "wed" gives the
     * Monday and Wednesday strings joined as "X, Y.".
     */
    final void updateDaysSummary() 
    {
    	 String strNoDays = appContext.getResources().getString(R.string.no_days_selected);
    	 
    	 String strSelected = strNoDays;
         
         if (selectedDays.size() > 0)
         {
             int mCount = selectedDays.size();
             
             strSelected = "";
             for (int i=1; i<=mCount; i++)
             {
            	 String strSel = selectedDays.get(i-1).toString();
                 
            	 // A key that is none of sun through fri falls through to the Saturday string.
            	 strSelected += strSel.equals("sun") ? appContext.getResources().getString(R.string.sunday) :
            		 			strSel.equals("mon") ? appContext.getResources().getString(R.string.monday) :
            		 			strSel.equals("tue") ? appContext.getResources().getString(R.string.tuesday) :
            		 			strSel.equals("wed") ? appContext.getResources().getString(R.string.wednesday) :
            		 			strSel.equals("thu") ? appContext.getResources().getString(R.string.thusday) :
            		 			strSel.equals("fri") ? appContext.getResources().getString(R.string.friday) :
            		 			appContext.getResources().getString(R.string.saturday);
            	 if (i==selectedDays.size())
                     strSelected += ".";
                 else strSelected += ", ";
             }
         
         }
         
         daysSummary.setText(strSelected);
    }

    /**
     * Only the key "endTime" updates the end row; any other key refreshes the start row.
     */
    final void updateTimeSummary(String type) 
    {
        if (type.equals("endTime") )
        	endTimeSummary.setText(endTimeText);
        else {
        	startTimeSummary.setText(startTimeText);}
    }
 
    /**
     * A null type shows no_type_selected. Otherwise getAway and getClose get their own text and
     * any other value gets the close/away text, upper-cased.
     */
    final void updateTypeSummary() 
    {
    	 String strNoType = appContext.getResources().getString(R.string.no_type_selected);
    	 
    	 String strSelected = strNoType;
         
        if (alertTypeValue != null)
        {
        	if (alertTypeValue.equalsIgnoreCase("getAway"))
        		 strSelected = appContext.getResources().getString(R.string.get_away);
        	else if (alertTypeValue.equalsIgnoreCase( "getClose"))
        		strSelected = appContext.getResources().getString(R.string.get_close);
        	else strSelected = appContext.getResources().getString(R.string.get_close_away) ;
        	
        }
        
       alertTypeSummary.setText(strSelected.toUpperCase());
    }
    
    /**
     * Only selected days are written, each with the string "1"; unselected days are left out, and
     * an empty selection gives an empty object.
     */
    private JSONObject buildDaysJson() 
    {
        JSONObject daysJson = new JSONObject();

        try 
        {
            if (selectedDays.contains("sun")) daysJson.put("sun", "1");
            if (selectedDays.contains("mon")) daysJson.put("mon", "1");
            if (selectedDays.contains("tue")) daysJson.put("tue", "1");
            if (selectedDays.contains("wed")) daysJson.put("wed", "1");
            if (selectedDays.contains("thu")) daysJson.put("thu", "1");
            if (selectedDays.contains("fri")) daysJson.put("fri", "1");
            if (selectedDays.contains("sat")) daysJson.put("sat", "1");
        } 
        catch (JSONException ex)
        {
            this.getClass().getName();
            String str = "setDaysWeek() ERROR: " + ex.getMessage();
        }
        return daysJson;
    }

}
