package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.reading.ReadingRepositoryFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.factory.ChangePhoto;

/**
 * One device's profile: photo (tap to change it), name, the address of its last location, and
 * call / SMS buttons for the other family devices. Extras: deviceId and isThisDeviceInfo.
 */
public class ProfileScreen extends Activity
{
	/** The address lookup gives up after this long and the screen closes. */
	static final long loadTimeoutMillis = 30000;

	Context context;
	String deviceId;
	String address;
	DeviceConfig profileData;
	DeviceStatus lastReading;
	DataStore controller;
	Handler messageHandler;
	ProgressDialog loadingDialog;
	Dialog profileDialog;
	ChangePhoto cropView;
	ImageView avatarView;
	TextView nameView;
	TextView addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		deviceId = getIntent().getStringExtra("deviceId");
		// A missing extra counts as another device, so the call and SMS buttons are shown.
		boolean isThisDevice = getIntent().getBooleanExtra("isThisDeviceInfo", false);
		controller = ApiClientFactory.create(this);
		// loadProfile posts its timeout on this handler, so it must exist before loading starts.
		messageHandler = new ProfileMessageHandler(this);

		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		avatarView = new ImageView(this);
		avatarView.setOnClickListener(new ShowProfileDialogClickListener(this));
		rootView.addView(avatarView, rowParams);
		nameView = new TextView(this);
		rootView.addView(nameView, rowParams);
		addressView = new TextView(this);
		rootView.addView(addressView, rowParams);

		// Nobody calls or texts their own device.
		if (!isThisDevice)
		{
			LinearLayout buttons = new LinearLayout(this);
			ImageButton callButton = new ImageButton(this);
			callButton.setImageResource(R.drawable.ic_op_call);
			callButton.setOnClickListener(new ProfileCallButtonClickListener(this));
			buttons.addView(callButton);
			ImageButton smsButton = new ImageButton(this);
			smsButton.setImageResource(R.drawable.ic_op_sms);
			smsButton.setOnClickListener(new ProfileSmsButtonClickListener(this));
			buttons.addView(smsButton);
			rootView.addView(buttons, rowParams);
		}

		setContentView(rootView);
		// run() is called directly, so the reload happens on the UI thread after the views exist.
		new ProfileReloadTask(this).run();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "profile_actSelf");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsTracker.endSession();
	}

	/**
	 * Re-reads the device and its last reading from the local store.
	 */
	final void reloadProfile()
	{
		profileData = controller.getItem(deviceId);
		lastReading = ReadingRepositoryFactory.create(context).findReading(deviceId);
	}

	/**
	 * Shows the device and looks its address up in the background. A device that is not in the
	 * store gives the connection error, with retry.
	 */
	final void loadProfile()
	{
		// The dialog is indeterminate and cancelable. It is shown before the null check, so the
		// connection-error path also starts with it up.
		loadingDialog = ProgressDialog.show(context, null, getString(R.string.loading), true, true);
		if (profileData == null)
		{
			new ProfileConnectionErrorTask(this).run();
			return;
		}
		nameView.setText(profileData.getName());
		Bitmap avatar = profileData.getAvatar(context);
		if (avatar != null)
			avatarView.setImageBitmap(avatar);
		else
			avatarView.setImageResource(R.drawable.ic_device_profile);
		// A device with no reading yet has no address to look up.
		if (lastReading == null)
		{
			// setLocation also takes the loading dialog down, so this early return leaves no
			// spinner.
			setLocation(getString(R.string.profile_addr_notfound));
			return;
		}
		new Thread(new LoadProfileTask(this)).start();
		// Posted alongside the lookup thread. After loadTimeoutMillis (30 000 ms)
		// DismissProfileDialogTask runs on the UI thread.
		messageHandler.postDelayed(new DismissProfileDialogTask(this), loadTimeoutMillis);
	}

	final void setLocation(String location)
	{
		addressView.setText(location);
		// The user may have cancelled the dialog, or it may be gone already, so it is checked
		// before dismissing.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Builds a new photo dialog on each call. cropView keeps the latest one so onActivityResult
	 * can hand it camera and gallery results.
	 */
	final Dialog getProfileDialog()
	{
		cropView = (ChangePhoto) View.inflate(context, R.layout.change_photo, null);
		cropView.setup(profileData, this, avatarView);
		return new AlertDialog.Builder(context)
				.setView(cropView)
				.setPositiveButton(R.string.save, new SaveProfileBitmapClickListener(this))
				.setNegativeButton(R.string.cancel, new ClearProfilePendingBitmapListener(this))
				.create();
	}

	/**
	 * No picked picture leaves the current one.
	 */
	final void setBitmap(Bitmap bitmap)
	{
		if (bitmap != null)
			avatarView.setImageBitmap(bitmap);
	}

	/**
	 * Stores the picked picture as the device's avatar, in the background.
	 */
	final void uploadBitmap(Bitmap bitmap)
	{
		if (bitmap != null)
			new Thread(new ProfileBitmapTask(this, bitmap)).start();
	}

	/**
	 * The camera and gallery answer the photo dialog through this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// cropView stays null until the photo dialog has been built once.
		if (cropView != null)
			cropView.handleActivityResult(requestCode, resultCode, data);
	}
}
