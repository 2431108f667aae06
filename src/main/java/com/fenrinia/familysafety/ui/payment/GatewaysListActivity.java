package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.ui.payment.gwviews.GoogleWalletView;

/**
 * Lists the payment gateways chosen by the "paymentGateway" extra (-1 for all of them).
 */
public class GatewaysListActivity extends Activity
{
	PaymentListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		listView = new PaymentListView(this, this, new Handler(), new SignInManager(getApplicationContext()));
		// The value is -1 when the extra is missing, which lists every gateway.
		listView.setGatewayMode(getIntent().getIntExtra("paymentGateway", -1));
		// The view is filled before setContentView, so it has content when first shown.
		listView.refresh();
		setContentView(listView);
	}

	/**
	 * The Google purchase flow returns here; its view finishes the purchase.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The option is null when no Google option is selected, and then the result is dropped.
		GoogleWalletView option = listView.getSelectedOption();
		if (option != null)
			option.onActivityResult(requestCode, resultCode, data);
	}
}
