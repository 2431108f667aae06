package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.TestServer;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.invites.InviteScreenToken;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Before
	public void freshInstall() throws Exception {
		// With no stored device, the splash behaves as on a fresh install and shows the selector.
		TestServer.dropProcessWideDaos();
	}

	@Test
	public void freshInstallStartsOnTheSignUpSignInInviteSelector() {
		Application app = RuntimeEnvironment.getApplication();
		// The manifest's application class must be the one the app runs with.
		assertTrue(app instanceof ZmApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();

		assertEquals(SignUp.class.getName(), choose(splash, R.id.btnDoSignUp));
		assertEquals(SignIn.class.getName(), choose(splash, R.id.btnDoSignIn));
		assertEquals(InviteScreenToken.class.getName(), choose(splash, R.id.btnDoInvite));
	}

	private static String choose(SplashScreen splash, int choiceId) {
		View choice = splash.findViewById(choiceId);
		// isShown holds only if the view and all its parents are visible.
		assertTrue(choice.isShown());
		choice.performClick();
		// getNextStartedActivity consumes the started intent, so each choice reads only the
		// activity it started.
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}
}
