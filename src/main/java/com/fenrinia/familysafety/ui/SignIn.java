package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dataAcquirer.LocationEngine;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.OwnerInfo;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

/**
 * Sign-in form. Its result handlers are picked by runForState and run only while the screen is
 * resumed; a result that comes while it is not waits for onResume.
 */
public class SignIn extends Activity {

	protected Context context;
	protected ProgressDialog progressDialog;
	protected AlertDialog errorDialog;
	protected AlertDialog noFreeSlotsDialog;
	protected SignInManager settingsHelper;
	protected OwnerInfo accountInfo;
	protected SettingsStore preferences;
	protected EditText passwordInput;
	protected EditText loginInput;
	protected EditText passwordInputAlt;
	protected Button signInButton;
	protected TextView forgotPasswordText;
	protected CheckBox showPasswordCheckBox;

	protected boolean emailValid = false;
	protected boolean passwordValid = false;
	protected Activity activity;
	public int requestCode;
	Handler handler;

	private Typeface typeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		context = this;
		// Created on the UI thread, so it is bound to the main looper and can post work back to
		// it.
		handler = new Handler();

		preferences = SettingsFactory
				.create(context);

		// setup the layout
		setContentView(R.layout.signin);

		// find the elements
		passwordInput = ((EditText) findViewById(R.id.etPassword));
		loginInput = ((EditText) findViewById(R.id.etLogin));
		passwordInputAlt = ((EditText) findViewById(R.id.etPassword));
		showPasswordCheckBox = (CheckBox) findViewById(R.id.cbShowPassword);
		forgotPasswordText = (TextView) findViewById(R.id.tvForgotPass);
		signInButton = (Button) findViewById(R.id.btnDoSignIn);

		// Starts disabled, and nothing in onCreate enables it.
		signInButton.setEnabled(false);

		settingsHelper = new SignInManager(getApplicationContext());
		accountInfo = settingsHelper.loadOwnerInfo();

		// getIdentifier returns 0 when the platform has no such drawable, and setButtonDrawable(0)
		// then leaves the box without a button image.
		int resId = Resources.getSystem().getIdentifier(
				"btn_check_holo_dark", "drawable", "android");
		showPasswordCheckBox.setButtonDrawable(resId);

		// load the font
		typeface = FontLoader
				.createTypeface(5, this);

		int color = context.getResources().getColor(R.color.white);
		passwordInput.setHintTextColor(color);
		loginInput.setHintTextColor(color);
		passwordInputAlt.setHintTextColor(color);

		// make the text underline
		forgotPasswordText.setPaintFlags(forgotPasswordText.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		if (passwordInputAlt != null)
			passwordInputAlt
					.setOnFocusChangeListener(new SignInPasswordFocusChangeListener(
							this));

		loginInput.addTextChangedListener(emailWatcher);
		passwordInputAlt.addTextChangedListener(passwordWatcher);
		showPasswordCheckBox.setOnCheckedChangeListener(checkChangeListener);
		forgotPasswordText.setOnClickListener(forgotClickListener);
		signInButton.setOnClickListener(signInClickListener);

		float scale = getResources().getDisplayMetrics().density;
		// Converts 15dp to pixels with rounding: density 2.0 gives 30 px and 1.5 gives 23 px. The
		// result is added to the existing left padding.
		int pixeldpAsPixelsLeft = (int) (15 * scale + 0.5f);
		showPasswordCheckBox.setPadding(pixeldpAsPixelsLeft
				+ showPasswordCheckBox.getPaddingLeft(),
				showPasswordCheckBox.getPaddingTop(),
				showPasswordCheckBox.getPaddingRight(),
				showPasswordCheckBox.getPaddingBottom());
	}

	// the text watcher attached to the password input field
	protected TextWatcher passwordWatcher = new PasswordLengthTextWatcher(this);

	// the text watcher attached to the login input field
	protected TextWatcher emailWatcher = new EmailValidationTextWatcher(
			this);

	// the password input check changed
	protected CompoundButton.OnCheckedChangeListener checkChangeListener = new PasswordVisibilityToggleListener(
			this);

	// get the forgot password click listener
	protected View.OnClickListener forgotClickListener = new OpenForgotPasswordClickListener(
			this);

	// get the click listener
	protected View.OnClickListener signInClickListener = new SignInButtonClickListener(
			this);

	/**
	 * Field initializers run at construction, before onCreate. They only hold the activity
	 * reference.
	 */
	protected Runnable onSuccessRunnable = new OpenDeviceSetupTask(this);

	protected Runnable onFailureRunnable = new SignInAuthErrorTask(
			this);

	protected Runnable onNoFreeSlotsRunnable = new SignInNoFreeSlotsTask(this);

	protected Runnable onConnectionErrorRunnable = new SignInConnectionErrorTask(
			this);

	// runs the sign-in task on a new thread
	protected final void startBackgroundLogin() {
		SignInTask task = new SignInTask(this);
		// The task runs off the UI thread, so it must not touch views directly.
		Thread th = new Thread(task);
		th.start();
	}

	/**
	 * Static, so every SignIn instance shares it: whichever instance resumed or paused last
	 * decides whether results are handled.
	 */
	private static boolean resumed = false;

	/**
	 * A state that came while the screen was not resumed; onResume runs it.
	 */
	private Integer pendingState = null;

	// runs the proper runnable for a specified state
	// while the activity is not resumed the state is kept for onResume
	protected final void runForState(int state) {
		pendingState = resumed ? null : state;
		if (resumed) {
			// 1 runs the success task, 3 the auth error and 4 the no-free-slots task. Any other
			// value, 2 included, runs the connection error.
			switch (state) {
			case 1:
				onSuccessRunnable.run();
				break;
			case 3:
				onFailureRunnable.run();
				break;
			case 4:
				onNoFreeSlotsRunnable.run();
				break;
			default:
				onConnectionErrorRunnable.run();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Result code 1 from a child finishes sign in as well. Other codes keep it open.
		switch (resultCode) {
		case 1:
			this.finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "signin_actSelf");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// A fresh location request is made on every resume.
		new LocationEngine(SignIn.this, MapHelper.createActRecognitionIntent(this)).requestLocationNow();

		ZmApplication.onBackground();
		// Set after the other resume work; a state reported before this point runs now.
		resumed = true;
		if (pendingState != null)
			runForState(pendingState);
	}

	@Override
	public void onPause() {
		super.onPause();
		ZmApplication.onBackground();
		resumed = false;
	}

}
