package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Adds a device to the family by inviting its owner, by e-mail or by SMS.
 */
public class AddDevice extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout is built in code: two full-width buttons, one under the other, e-mail first.
		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Button emailButton = new Button(this);
		emailButton.setText(R.string.email_label);
		emailButton.setOnClickListener(new InviteByEmailClickListener(this));
		rootView.addView(emailButton, rowParams);

		Button smsButton = new Button(this);
		smsButton.setText(R.string.phone_number_label);
		smsButton.setOnClickListener(new InviteBySmsClickListener(this));
		rootView.addView(smsButton, rowParams);

		setContentView(rootView);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The session opens in onStart and closes in onStop, so each time the screen is visible
		// counts as one session.
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "addDevice_actSelf");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsTracker.endSession();
	}

	/**
	 * 0 invites by e-mail, 1 by SMS.
	 */
	final void sendInvite(int mode)
	{
		Intent intent = new Intent(this, SendInviteScreen.class);
		intent.putExtra("intentType", mode);
		// Request code 100 is the one onActivityResult checks. The result code the invite screen
		// must send back is also 100.
		startActivityForResult(intent, 100);
	}

	/**
	 * The invite screen answers 100 once the invite is sent; then this screen is done too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the invite screen, keeps this screen open so
		// the user can pick another way.
		if (requestCode == 100 && resultCode == 100)
			finish();
	}
}
