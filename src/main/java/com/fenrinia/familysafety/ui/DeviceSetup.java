package com.fenrinia.familysafety.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dataAcquirer.LocationEngine;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.SpinnerItemAdapter;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.setup.SetupHelper;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

import java.util.Arrays;
import java.util.List;

@SuppressLint("InlinedApi") 
public class DeviceSetup extends Activity{
	public int requestCode;
	Context context;
	EditText phoneNumberField;
	EditText childNameField;
	TextView phoneNumberError;
	TextView phoneNameError;
	DataStore session;
	DeviceConfig profile;
	ZmApplication app	;
	Spinner deviceTypeSpinner;
	ProgressDialog progressDialog;
	AlertDialog alertDialog;
	boolean nameValid = false;
	boolean phoneValid = false;
    boolean invited = false;
    String profileType = null;
    private String destName = null;
	private Button nextButton;
	Boolean nameCleared = false;
	Boolean skipNextFocusChange = true;
	boolean isSignUp = false;
	boolean setupAlerts = false;

	private TextView descriptionView;
	private TextView deviceTypeView;
	private TextView deviceNameLabel;
	private TextView phoneNumberLabel;
	private Typeface typeface;
	
	private TextWatcher nameWatcher = new DeviceSetupNameWatcher(this);

	private TextWatcher phoneWatcher = new DeviceSetupPhoneWatcher(this);

	private View.OnClickListener nextClickListener = new DeviceSetupSubmitListener(this);

	// Opens the alerts setup when it was requested and is available, otherwise the main screen.
	static void navigateNext(DeviceSetup setup) {
		if (setup.setupAlerts && SetupHelper.canSetupAlerts(setup.context)) {
			Intent intent = new Intent(setup.context, AlertsSetup.class);
			// NEW_TASK together with CLEAR_TASK starts the next screen as the root of a fresh
			// task, which removes this screen from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			setup.startActivityForResult(intent, setup.requestCode);
			// Result 1 is the code that onActivityResult in this class treats as a request to
			// finish.
			setup.setResult(1);
		} else {
			Intent intent = new Intent(setup.context, Main.class);
			intent.putExtra("needAlertSync", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			setup.startActivityForResult(intent, setup.requestCode);
			setup.setResult(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.device_setup);
		
		//if parent wants to setup alerts
		Bundle b = getIntent().getExtras();
		app = ((ZmApplication) getApplication());
		if(b!=null){
			if (b.containsKey("setupAlerts")) {
				setupAlerts = b.getBoolean("setupAlerts");
			}
			if (b.containsKey("isSignUp")) {
				isSignUp = b.getBoolean("isSignUp");
			}
            if(b.containsKey("invited")){
                invited = b.getBoolean("invited");
                profileType = b.getString("profile");
                destName = b.getString("destName");
            }
		}
		
		// Location tracking starts as soon as the screen is created, before any field is filled
		// in.
		try {
			new LocationEngine(this, MapHelper.createActRecognitionIntent(context)).start();
		} catch (Exception e) {
			// no numeric locationAcquireInterval / locationTimeout setting: no tracking
		}
		
		session = ApiClientFactory.create(context);
		
		profile = session.getDeviceItem();
		if (isSignUp) {
			// On sign-up the stored profile object is marked "admin" before any field is read from
			// it.
			profile.setType("admin");
		}
		
		descriptionView = (TextView)findViewById(R.id.tvDeviceSetupDesc);
        deviceTypeView = (TextView)findViewById(R.id.tvDeviceType);
        deviceNameLabel = (TextView)findViewById(R.id.tvDeviceNameLabel);
        phoneNameError = (TextView) findViewById(R.id.tvPhoneNameError);
        phoneNumberLabel = (TextView)findViewById(R.id.tvPhoneNumber);
        phoneNumberError = (TextView)findViewById(R.id.tvPhoneNumberError);
		deviceTypeSpinner = (Spinner)findViewById(R.id.spDeviceType);
		childNameField = (EditText) findViewById(R.id.etChildName);
		phoneNumberField = (EditText) findViewById(R.id.etPhoneNumber);
		nextButton = (Button) findViewById(R.id.btnNext);
		
		typeface = FontLoader.createTypeface(5, context);
		
		int gray = context.getResources().getColor(R.color.white);
		
		childNameField.setHintTextColor(gray);
		phoneNumberField.setHintTextColor(gray);
		
		if (childNameField != null) {
			String s = profile.getName();
			if (s != null && childNameField != null) {
				childNameField.setText(s);
			}
			childNameField.setOnClickListener(new DeviceSetupClearListener(this));
			
			childNameField.setOnFocusChangeListener(new DeviceSetupFocusListener(this));

			childNameField.addTextChangedListener(nameWatcher);
		}

		if (phoneNumberField != null) {
			phoneNumberField.addTextChangedListener(phoneWatcher);
		}
		
		if(nextButton != null){
			nextButton.setOnClickListener(nextClickListener);
		}
		
		if(deviceTypeSpinner != null){
			// This local shadows the profileType field. It only decides whether the age spinner is
			// shown: if the profile already has a deviceUserType, the spinner and its label are
			// hidden and no adapter is set.
			String profileType = profile.getCfgProperty("deviceUserType");
			
			if(profileType == null){
				SpinnerItemAdapter adapter= new SpinnerItemAdapter(this);
				adapter.setTitles(Arrays.asList(getResources().getStringArray(R.array.childAgeArray)));
				adapter.setDescriptions(Arrays.asList(getResources().getStringArray(R.array.childAgeDescArray)));
				// Titles, descriptions and values come from three parallel arrays, so all three
				// must keep the same length and order.
				adapter.setItems(Arrays.asList(getResources().getStringArray(R.array.childAgeValuesArray)));
				deviceTypeSpinner.setAdapter(adapter);
			} else {
				deviceTypeSpinner.setVisibility(View.GONE);
				deviceTypeView.setVisibility(View.GONE);
			}
		}
		
		if (phoneNumberField != null) {
			phoneNumberField.setText(profile.getCfgProperty("phoneLineNumber"));
		}

		nameValid = false;
		if (childNameField != null) {
			// A prefilled non-empty name counts as valid here without the text watcher ever
			// firing.
			nameValid = !TextUtils.isEmpty(childNameField.getText().toString());	
		}
		
		if (!nameValid) {
			if(phoneNameError != null) {
				phoneNameError.setVisibility(View.VISIBLE);
			}
			updateNextButton();
		} else {
			if(phoneNameError != null) {
				phoneNameError.setVisibility(View.GONE);
			}
			updateNextButton();
		}
		
		// On devices without telephony the phone field, its label and its error text are hidden.
		if (!MapHelper.hasTelephony(context)) {
			phoneValid = true;
			if(phoneNumberError != null) {
				phoneNumberError.setVisibility(View.GONE);
			}
			if(phoneNumberField != null){
				phoneNumberField.setVisibility(View.GONE);
			}
			
			TextView phoneLabel = (TextView) findViewById(R.id.tvPhoneNumber);
			if(phoneLabel != null){
				phoneLabel.setVisibility(View.GONE);
			}
			updateNextButton();
		} else {
			phoneValid = false;
			if (phoneNumberField != null) {
				phoneValid = !TextUtils.isEmpty(phoneNumberField.getText().toString());	
			}
			
			if (!phoneValid) {
				if(phoneNumberError != null) {
					phoneNumberError.setVisibility(View.VISIBLE);
				}
			} else {
				if(phoneNumberError != null) {
					phoneNumberError.setVisibility(View.GONE);
				}
			}
			updateNextButton();
		}

		updateNextButton();

        if(invited){
            deviceTypeSpinner.setVisibility(View.GONE);
            deviceTypeView.setVisibility(View.GONE);
            profile.setName(destName);
            // For an invited device, the spinner position is the index of the "profile" extra in
            // childAgeValuesArray. This is the same array the adapter items come from, so
            // positions line up. For example, the third value in that array gives position 2.
            List<String> items = Arrays.asList(getResources().getStringArray(R.array.childAgeValuesArray));
            int pos = items.indexOf(profileType);
            deviceTypeSpinner.setSelection(pos,false);
        }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back key-down (repeat count 0) is tracked and consumed, so that onKeyUp
		// sees a tracked event. Repeats fall through to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				event.startTracking();
				ret = true;
			}
			break;
		default:
			break;
		}

		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	// Consumes the back key.
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A tracked, uncanceled back release returns true without finishing, so back does
			// nothing on this screen.
			if (event.isTracking() && !event.isCanceled()) {
				return true;
			}
			break;
		default:
			break;
		}

		return super.onKeyUp(keyCode, event);
	}

	
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "deviceSetup_actSelf");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ZmApplication.onBackground();
	}

	@Override
	public void onPause() {
		super.onPause();
		ZmApplication.onBackground();
	}
	final Runnable saveSuccessTask = new DeviceSetupFinishRunnable(this);
	final Runnable saveErrorTask = new DeviceSetupErrorRunnable(this);
	
	/**
	 * Must be called after every change to nameValid or phoneValid, because the button state is
	 * not updated anywhere else.
	 */
	final void updateNextButton() {
		if (nameValid && phoneValid) {
			if(nextButton != null){
				nextButton.setEnabled(true);
			}
		} else {
			if(nextButton != null){
				nextButton.setEnabled(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Result 1 closes this screen as well. Result 0 and any other code leave it open.
		case 1:
			finish();
			break;
		case 0:
		default:
			break;
		}
	}
}
