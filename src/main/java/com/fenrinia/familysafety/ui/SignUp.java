package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Sign-up form: email, password typed twice and the terms box. An invitation (extras inviteToken,
 * inviteCode, destName, profile) is sent along with the request and passed on to device setup.
 */
public class SignUp extends Activity {

	Context context;
	Activity activity;
	Handler handler;
	SettingsStore preferences;
	SignInManager settingsHelper;
	SignInManager authService;

	EditText loginField;
	EditText passwordField;
	EditText passwordInput;
	EditText confirmPasswordField;
	CheckBox termsCheckBox;
	Button submitButton;

	ProgressDialog progressDialog;
	AlertDialog alertDialog;
	AlertDialog noFreeSlotsDialog;

	String inviteToken;
	String inviteCode;
	String destName;
	String profile;
	/** Device setup is started with this code, the one the splash screen waits for. */
	int requestCode = 100;

	/** The sign-in rule: a password needs at least this many characters. */
	private static int minPasswordLength = 6;

	/**
	 * These are built with the activity itself. handleAuthResult picks one of them by result code.
	 */
	Runnable onSuccessRunnable = new LaunchDeviceSetupRunnable(this);
	Runnable onFailureRunnable = new AuthErrorDialogRunnable(this);
	Runnable onNoFreeSlotsRunnable = new SignUpNoFreeSlotsTask(this);
	Runnable onConnectionErrorRunnable = new ConnectionErrorRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		context = this;
		activity = this;
		handler = new Handler();
		preferences = SettingsFactory.create(context);
		settingsHelper = new SignInManager(getApplicationContext());
		// Both fields refer to one SignInManager instance.
		authService = settingsHelper;

		Bundle extras = getIntent().getExtras();
		// Without extras the four invite fields stay null, which means there is no invitation.
		if (extras != null) {
			inviteToken = extras.getString("inviteToken");
			inviteCode = extras.getString("inviteCode");
			destName = extras.getString("destName");
			profile = extras.getString("profile");
		}

		setContentView(R.layout.signup);

		loginField = (EditText) findViewById(R.id.etLogin);
		passwordField = (EditText) findViewById(R.id.etPassword);
		// This is the same view as passwordField. The text watcher is set through one field and
		// the focus listener through the other.
		passwordInput = (EditText) findViewById(R.id.etPassword);
		confirmPasswordField = (EditText) findViewById(R.id.etRetypePassword);
		termsCheckBox = (CheckBox) findViewById(R.id.cbTerms);
		submitButton = (Button) findViewById(R.id.btnDoSignUp);

		// Enabled once the terms are accepted and every field holds text.
		submitButton.setEnabled(false);

		loginField.addTextChangedListener(new SignUpEmailWatcher(this));
		passwordField.addTextChangedListener(new SignUpFieldChangeWatcher(this));
		confirmPasswordField.addTextChangedListener(new SignUpFormWatcher(this));
		passwordInput.setOnFocusChangeListener(new SignUpPasswordFocusChangeListener(this));
		confirmPasswordField.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
		// Ticking or unticking the terms box is what can turn the submit button on.
		termsCheckBox.setOnCheckedChangeListener(new ToggleEnableListener(this));
		submitButton.setOnClickListener(new ProgressSubmitClickListener(this));
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Checks the form before it is sent. The first fault found is shown in a dialog whose OK takes
	 * the user to the field to mend.
	 */
	final boolean validateInput() {
		// The checks run in order email, length, match. For example, "abc12" typed twice stops at
		// the length check (5 < 6).
		String password = passwordField.getText().toString();
		if (!MapHelper.isValidEmail(loginField.getText().toString())) {
			showInputError(R.string.signup_invalid_email, new DismissFocusFirstFieldListener(this));
			return false;
		}
		// Six characters pass and five fail. No other password rule is checked here.
		if (password.length() < minPasswordLength) {
			showInputError(R.string.signup_short_password, new DismissFocusSecondFieldListener(this));
			return false;
		}
		if (!password.equals(confirmPasswordField.getText().toString())) {
			showInputError(R.string.signup_password_mismatch, new DismissClearPasswordListener(this));
			return false;
		}
		return true;
	}

	private void showInputError(int messageId, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(context).setMessage(messageId)
				.setPositiveButton(R.string.ok, okListener).create().show();
	}

	/** Marks the email field while its text is not an email address. */
	final void validateEmail() {
		if (MapHelper.isValidEmail(loginField.getText().toString()))
			loginField.setError(null);
		else
			loginField.setError(getString(R.string.signup_invalid_email));
		// Called on each email edit, so the button state follows the fields.
		updateSubmitState();
	}

	/** Marks the retyped password while it differs from the password. */
	final void validateForm() {
		if (passwordField.getText().toString().equals(confirmPasswordField.getText().toString()))
			confirmPasswordField.setError(null);
		else
			confirmPasswordField.setError(getString(R.string.signup_password_mismatch));
		updateSubmitState();
	}

	final void updateSubmitState() {
		// This checks only that the fields are non-empty. Email format, password length and the
		// match are checked by validateInput.
		submitButton.setEnabled(termsCheckBox.isChecked()
				&& loginField.getText().length() > 0
				&& passwordField.getText().length() > 0
				&& confirmPasswordField.getText().length() > 0);
	}

	// runs the sign-up request on a new thread; its result comes back through handler
	final void startAuthentication() {
		new Thread(new AuthRequestRunnable(this)).start();
	}

	// 1 success, 3 wrong credentials, 4 no free slots; anything else is a connection error
	final void handleAuthResult(int result) {
		switch (result) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// requestCode is not checked: any child activity that returns resultCode 1 closes sign-up
		// as well.
		if (resultCode == 1)
			finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "signup_actSelf");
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
}
