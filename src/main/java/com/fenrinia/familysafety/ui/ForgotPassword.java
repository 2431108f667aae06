package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.OwnerInfo;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

/**
 * Password reset screen. The email field is prefilled from the stored owner info.
 */
public class ForgotPassword extends Activity{
	
	Context context;
	
	protected ProgressDialog progressDialog;
	protected AlertDialog errorDialog;
	private ZmApplication app;
	private Typeface typeface;
	private TextView titleView;
	private TextView descriptionView;
	private TextView loginLabel;
	
	private View.OnClickListener continueClickListener = new ForgotPasswordClickListener(this);
	
	private final Runnable errorCallback = new ForgotPasswordErrorRunnable(this);

	private final Runnable successCallback = new ForgotPasswordSuccessRunnable(this);

	private SettingsStore settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		settings = SettingsFactory.create(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgot_password);

		SignInManager signInManager = new SignInManager(context);
		OwnerInfo owner = signInManager.loadOwnerInfo();
		
		EditText emailField = (EditText)findViewById(R.id.etLogin);
		if(emailField!=null){
			emailField.setText(owner.email);
		}
		
		Button nextButton = (Button)findViewById(R.id.btnContinue);
		if(nextButton != null){
			nextButton.setOnClickListener(continueClickListener);
		}
		
		typeface = FontLoader.createTypeface(5, context);
		titleView = (TextView)findViewById(R.id.tvForgotTitle);
		descriptionView = (TextView)findViewById(R.id.tvForgotDesc);
		loginLabel = (TextView)findViewById(R.id.tvLogin);
		
		app = ((ZmApplication)getApplication());
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// The application holds one error callback and one success callback. This screen registers
		// its own on start and clears both on stop, so the application holds no callbacks into
		// this screen while it is stopped.
		app.setErrorRunnable(errorCallback);
		app.setSuccessRunnable(successCallback);
		
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "forgotPass_actSelf");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		app.setErrorRunnable(null);
		app.setSuccessRunnable(null);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back key-down is tracked and consumed, so onKeyUp can act on it.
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
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A tracked, uncanceled back release closes this screen. A canceled one falls through
			// to the default handling.
			if (event.isTracking() && !event.isCanceled()) {
				finish();
				ret = true;
			}
			break;
		default:
			break;
		}

		if (!ret) {
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}
}
