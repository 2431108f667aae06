/*
 * Shows the entry chooser offering sign-in, sign-up and invite. It styles the title, the
 * description and the three buttons with one shared typeface and wires a click handler to each
 * button. Each handler is built with this activity while the fields initialize, before onCreate
 * runs, so it can reach the activity later. A screen started from here that returns result code 1
 * closes the chooser. Analytics sessions open in onStart and close in onStop.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.InviteLauncher;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

public class SelectSign extends Activity {

	InviteLauncher inviteLauncher;
	Context context;
	Activity activity;
	public int requestCode;

	private TextView titleText;
	private TextView descriptionText;
	private Button signInButton;
	private Button signUpButton;
	private Button inviteButton;
	private Typeface typeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sign_selector);

		context = this;
		activity = this;

		titleText = (TextView) findViewById(R.id.tvTitle);
		descriptionText = (TextView) findViewById(R.id.tvDesc);
		signUpButton = (Button) findViewById(R.id.btnDoSignUp);
		inviteButton = (Button) findViewById(R.id.btnDoInvite);
		signInButton = (Button) findViewById(R.id.btnDoSignIn);

		typeface = FontLoader.createTypeface(5, this);
		descriptionText.setTypeface(typeface);
		titleText.setTypeface(typeface);
		signUpButton.setTypeface(typeface);
		signInButton.setTypeface(typeface);
		inviteButton.setTypeface(typeface);

		signInButton.setOnClickListener(signInClickListener);
		signUpButton.setOnClickListener(signUpClickListener);
		inviteButton.setOnClickListener(inviteClickListener);
	}

	private View.OnClickListener signInClickListener = new SelectSignInButtonListener(
			this);

	private View.OnClickListener signUpClickListener = new SelectSignUpButtonListener(
			this);

	private View.OnClickListener inviteClickListener = new SelectSignInviteButtonListener(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Only result code 1 closes the chooser. Any other result, including RESULT_CANCELED (0)
		// and RESULT_OK (-1), leaves it open so the user can pick again.
		switch (resultCode) {
		case 1:
			this.finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This session opens on every start and closes in onStop, so each visible period is one
		// analytics session.
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "selectSign_actSelf");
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
