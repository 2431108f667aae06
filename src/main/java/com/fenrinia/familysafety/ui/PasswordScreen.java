package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Asks for the account password before the main screen opens, when the settings want it at the
 * start screen. The panic button works without the password.
 */
public class PasswordScreen extends Activity {

	Context context;
	EditText passwordField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		setContentView(R.layout.password);

		passwordField = (EditText) findViewById(R.id.etPassword);
		((Button) findViewById(R.id.btnAccess)).setOnClickListener(new PasswordButtonClickListener(this));
		((Button) findViewById(R.id.btnPanic)).setOnClickListener(new PanicButtonClickListener(this));
	}

	/** Opens the main screen; result 1 makes the splash screen finish too. */
	final void grantAccess() {
		Intent intent = new Intent(context, Main.class);
		// If Main is already in the task, the activities above it are closed, and it comes to the
		// front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// The result must be set before finish to reach the caller.
		setResult(1);
		finish();
	}

	final void denyAccess() {
		// A wrong password is cleared before the dialog shows.
		passwordField.setText("");
		new AlertDialog.Builder(context)
				.setTitle(R.string.wrong_password)
				.setMessage(R.string.you_entered_wrong_password)
				.setPositiveButton(R.string.ok, new CancelDialogClickListener(this))
				.create().show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each onStart opens an analytics session, and the matching onStop ends it.
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "password_actSelf");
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
