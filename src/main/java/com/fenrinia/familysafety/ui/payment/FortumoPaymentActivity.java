package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.payment.gwviews.FortumoPaymentView;

/**
 * Stand-in for the Fortumo SDK's payment screen, a billing service that is not rebuilt here. It
 * reports the service as unavailable, runs the gateway's failure callback and closes. It never
 * sends the billing broadcast, so no payment is ever reported.
 */
public class FortumoPaymentActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.payment_service_inactive_popup_desc, Toast.LENGTH_LONG).show();
		// The failure callback runs before finish, so the caller is told even though no payment
		// screen appears.
		FortumoPaymentView.runFailureCallback();
		finish();
	}
}
