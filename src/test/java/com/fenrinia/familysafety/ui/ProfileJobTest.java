package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.reading.ReadingRepositoryFactory;
import com.brarinix.fenrinia.api.service.ManagementLocationListener;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

/**
 * The profile of another phone of the family: the address of its last place, Call and SMS to its
 * number, and Change photo, whose picture the server then serves as that phone's avatar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CannedGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Test
	public void profileShowsTheAddressCallsTextsAndUploadsThePickedPhoto() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		// Mum's phone, number 5550100, signs up and takes a fix; then this phone signs in
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("5550100");
		String[] mum = FamilyPhones.signUpOtherPhone(app);
		Location place = new Location("gps");
		place.setLatitude(45.5);
		place.setLongitude(9.25);
		place.setTime(System.currentTimeMillis());
		new ManagementLocationListener(app).onLocationChanged(place);
		// Waits until the readings sync has run, so Mum's fix is on the server before this phone
		// takes over.
		waitFor(() -> SettingsFactory.create(app).getSetting("readingsLastSyncTime") != null);
		FamilyPhones.signInThisPhone(app, mum);
		StoreFactory.createStore(app).getAll();
		// After sign-in, this phone must hold Mum's last reading, or the profile would have no
		// place to look up.
		assertTrue(ReadingRepositoryFactory.create(app).findReading(mum[0]) != null);
		// The three canned parts are shown joined by ", ".
		CannedGeocoder.answer("Via Roma 1", "Milano", "Italia");

		ProfileScreen profile = Robolectric.buildActivity(ProfileScreen.class, tapMarkerOf(mum[0])).setup().get();
		waitFor(() -> "Via Roma 1, Milano, Italia".equals(profile.addressView.getText().toString()));

		// Child 3 of the address view's parent holds the Call and SMS buttons, in that order.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) profile.addressView.getParent()).getChildAt(3);
		buttons.getChildAt(0).performClick();
		Intent call = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
		buttons.getChildAt(1).performClick();
		Intent sms = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5550100", sms.getDataString());

		profile.avatarView.performClick();
		profile.cropView.findViewById(R.id.llSelectPhoto).performClick();
		IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
		// Returns the red picture's file URI as the gallery's result.
		shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(redPhoto(app))));
		((AlertDialog) profile.profileDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ApiClientFactory.create(app).getItem(mum[0]).getAvatarId() != null);

		// Mum's phone as the server lists it, and the avatar it serves
		DataStore devices = ApiClientFactory.create(app);
		devices.clearAll();
		devices.postC2dmId();
		String avatarId = devices.getItem(mum[0]).getAvatarId();
		String images = SettingsFactory.create(app).getSetting("imagesURL");
		Bitmap avatar;
		// String.replace swaps every "images" in the setting for "image?avatarId=" plus the id.
		try (InputStream served = new URL(images.replace("images", "image?avatarId=" + avatarId)).openStream()) {
			avatar = BitmapFactory.decodeStream(served);
		}
		// The 200 x 100 picture comes back 100 x 100, and its centre pixel, 50, 50, is still red.
		assertEquals(100, avatar.getWidth());
		assertEquals(100, avatar.getHeight());
		assertEquals(Color.RED, avatar.getPixel(50, 50));
	}

	/** On the home screen, selects the device by its avatar and taps its marker: the screen that opens. */
	private static Intent tapMarkerOf(String deviceId) throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MapTimelineFragment home = (MapTimelineFragment) Main.currentFragment;
		waitFor(() -> home.getDevicesList() != null);
		// Clicks every avatar whose device id matches.
		for (int i = 0; i < home.getDevicesList().getChildCount(); i++) {
			DeviceAvatar avatar = (DeviceAvatar) home.getDevicesList().getChildAt(i);
			if (avatar.getDevice() != null && deviceId.equals(avatar.getDevice().getDeviceId())) {
				avatar.performClick();
			}
		}
		// Clears the activities started so far, so the next one is the screen opened by the
		// marker.
		shadowOf(main).clearNextStartedActivities();
		// Counts on the selected device's marker being the first one.
		home.googleMap.performMarkerClick(home.googleMap.getMarkers().get(0));
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileScreen.class.getName(), opened.getComponent().getClassName());
		return opened;
	}

	/** A 200 x 100 red picture in the phone's gallery. */
	private static File redPhoto(Application app) throws Exception {
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		File file = new File(app.getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Checks before each sleep; 500 times 20 ms is about 10 s, and the assert below reports a
		// timeout.
		for (int attempt = 0; attempt < 500 && !done.getAsBoolean(); attempt++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
