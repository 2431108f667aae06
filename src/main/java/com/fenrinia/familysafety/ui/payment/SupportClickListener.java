/*
 * Click handler that opens the support_url string resource with an ACTION_VIEW intent started from
 * the owning ThanksScreen, letting the system choose the app that shows it.
 */
package com.fenrinia.familysafety.ui.payment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrinia.familylocator.R;

final class SupportClickListener implements View.OnClickListener
{
	final ThanksScreen screen;
	
	
	SupportClickListener(ThanksScreen owner)
	{
		screen = owner;
	}
	
	
	@Override
	public final void onClick(View v)
	{
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(
				screen.getResources().getString(R.string.support_url)));
		screen.startActivity(browser);
	}
}
