package com.fenrinia.familysafety;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.fenrinia.familysafety.general.SignInManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does, under Robolectric: the application named in the manifest,
 * then the activity of its launcher intent. Prints the texts on screen and saves a screenshot to
 * target/start/screen.png. Not part of the test run (see README, "Start"):
 * mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Demail=... -Dpassword=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher activity is whatever the manifest names.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		String email = System.getProperty("email");
		// Without -Demail, the app starts as a fresh install.
		if (email != null) {
			// A device already signed in: this run's fresh install joins the account on the running server first.
			Settings.System.putString(app.getContentResolver(), "android_id", "5a17e0a1c0ffee00");
			SignInManager account = new SignInManager(app);
			String password = System.getProperty("password", "");
			// Sign-up is tried only when sign-in does not return 1. The run stops if both fail.
			if (account.signIn(email, password) != 1 && account.signUpWithResult(email, password, Arrays.asList("", "")) != 1)
				throw new IllegalStateException("the server at the app's URL settings refused " + email);
		}
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the tasks posted during setup.
		ShadowLooper.idleMainLooper();
		// The splash of a known device opens the next screen after its delay.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		// With no next activity, the launcher screen itself is printed and drawn.
		if (next != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}

		System.out.println("application: " + app.getClass().getName());
		System.out.println("screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView().getRootView();
		printTexts(root);

		// Measured and laid out at exactly the bitmap's size, so the drawing fills it.
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start/screen.png");
		// Creates target/start on the first run.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
