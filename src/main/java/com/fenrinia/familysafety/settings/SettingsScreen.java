package com.fenrinia.familysafety.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * The app's settings. Password protection is read from the device config the server keeps
 * (usePasswordWhere, usePasswordHash); the panic button is set up here.
 */
public class SettingsScreen extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);

		Button panicButton = new Button(this);
		panicButton.setText(R.string.panic_button);
		panicButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(SettingsScreen.this, SettingsPanicScreen.class));
			}
		});
		rootView.addView(panicButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(rootView);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The session starts here and ends in onStop, so every time the screen becomes visible it
		// counts as one session and logs one open event.
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "settings_actSelf");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsTracker.endSession();
	}
}
