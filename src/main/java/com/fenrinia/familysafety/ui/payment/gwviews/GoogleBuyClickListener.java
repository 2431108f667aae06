/*
 * Handles a tap on any Google Wallet buy control. It logs the click, then shows an error dialog
 * when the view has no billing helper or when the helper's c() returns false. Otherwise it builds
 * a JSON payload and launches a subscription purchase through the helper, and the helper reports
 * back to the view's purchaseListener.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.view.View;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

final class GoogleBuyClickListener implements View.OnClickListener
{
    final GoogleWalletView owner;
    
    GoogleBuyClickListener(GoogleWalletView googlewalletview)
    {
        super();
        owner = googlewalletview;
    }
    
    @Override
    public final void onClick(View v)
    {
        AnalyticsTracker.logEvent("clk", "upgrade_buyBtn");
        if (owner.iabHelper2 == null)
        {
            owner.showErrorDialog(R.string.payment_service_inactive_popup_desc);
        }
        else if (!owner.iabHelper2.c())
        {
            owner.showErrorDialog(R.string.payment_account_problem_popup_desc);
        } else
        {
            // The fallback holds only the "t" key with the current time in millis and is kept if
            // building the JSON object throws; postPurchase later parses this "t" back as a long.
            String payloadStr = "{\"t\":" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + "}";
            final JSONObject json = new JSONObject();
            try
            {
                json.put("t", Calendar.getInstance().getTimeInMillis());
                // With org.json, putting a null value removes the key, so a null actId leaves the
                // payload with only "t".
                json.put("actId", owner.actId);
                payloadStr = json.toString();
            }
            catch (JSONException e)
            {
                // keep the timestamp-only payload
            }
            
            if (owner.iabHelper2 != null)
            {
                owner.iabHelper2.d();
            }
            // "subs" is the item type for owner.sku. The static activity comes from the most
            // recently constructed GoogleWalletView.
            owner.iabHelper2.a(GoogleWalletView.activity, owner.sku,
                                    "subs", owner.purchaseListener, payloadStr);
        }
    }
}
