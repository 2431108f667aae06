package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.sync.ActivationSync;
import com.brarinix.fenrinia.api.sync.ManagerFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.SplashScreen;

/**
 * Shown after a purchase succeeds. It sends the saved activation records to the server, which
 * then updates the account; Retry restarts the app so the new account state is read.
 */
public class ThanksScreen extends Activity
{
	/**
	 * Static, so each onCreate replaces the previous sync object for every later user of this
	 * class.
	 */
	static ActivationSync session;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		TextView message = new TextView(this);
		message.setText(R.string.payment_thanks_desc);
		message.setGravity(Gravity.CENTER);
		layout.addView(message);

		Button retryButton = new Button(this);
		retryButton.setText(R.string.retry);
		retryButton.setOnClickListener(new ThanksScreenRetryListener(this));
		layout.addView(retryButton);

		Button supportButton = new Button(this);
		supportButton.setText(R.string.support);
		supportButton.setOnClickListener(new SupportClickListener(this));
		layout.addView(supportButton);

		setContentView(layout);

		try
		{
			session = ManagerFactory.createActivationSync(getApplicationContext());
			// The sync runs on its own thread so onCreate returns and the screen shows at once.
			new Thread(new ThanksScreenLooperRunnable(this)).start();
		}
		catch (Exception e)
		{
			// If creating the sync or starting the thread fails, the screen still shows and both
			// buttons still work.
			String temp = "ThanksScreen - onCreate() - Error: " + e.getMessage();
		}
	}

	final void returnToStart()
	{
		Intent intent = new Intent(this, SplashScreen.class);
		// CLEAR_TOP with finish restarts from SplashScreen without this screen on the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
