package com.fenrinia.familysafety.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.payment.gwviews.GoogleWalletView;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalButtonView;
import com.paypal.android.MEP.CheckoutButton;

@RunWith(RobolectricTestRunner.class)
public class GatewaysListActivityTest {

	@Test
	public void googleAndPayPalShowAndEachAnswersUnpaid() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann"));
		// The side menu's upgrade entry opens the gateways list.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MapHelper.showBuyDialog(main, false);
		GatewaysListActivity gateways = Robolectric.buildActivity(GatewaysListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ViewGroup rows = (ViewGroup) gateways.listView.getChildAt(0);
		View google = null;
		View payPal = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i) instanceof GoogleWalletView) {
				google = rows.getChildAt(i);
			} else if (rows.getChildAt(i) instanceof PayPalButtonView) {
				payPal = rows.getChildAt(i);
			}
		}
		// PayPal's own button replaces the placeholder once its service is up.
		ViewGroup payPalPlace = (ViewGroup) payPal.findViewById(R.id.rlPaymentButtonPlace);
		for (int attempt = 0; attempt < 300 && !(payPalPlace.getChildAt(payPalPlace.getChildCount() - 1) instanceof CheckoutButton); attempt++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		int screenWidth = gateways.getWindow().getDecorView().getWidth();
		for (View gateway : new View[] {google, payPal}) {
			int[] location = new int[2];
			gateway.getLocationOnScreen(location);
			assertTrue(gateway.getWidth() > 0 && location[0] >= 0 && location[0] + gateway.getWidth() <= screenWidth);
		}
		assertEquals("PayPal", ((TextView) payPal.findViewById(R.id.tvPaymentTitle)).getText().toString());

		((ViewGroup) google).getChildAt(0).performClick();
		assertEquals(gateways.getString(R.string.payment_account_problem_popup_desc), latestDialogMessage());

		payPalPlace.getChildAt(payPalPlace.getChildCount() - 1).performClick();
		for (int attempt = 0; attempt < 300 && !gateways.getString(R.string.error_paypal_post).equals(latestDialogMessage()); attempt++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertEquals(gateways.getString(R.string.error_paypal_post), latestDialogMessage());
	}

	private static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
