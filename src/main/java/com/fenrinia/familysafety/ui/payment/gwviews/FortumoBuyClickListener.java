/*
 * Handles a tap on the Fortumo buy control. It logs the click and shows a non-cancelable progress
 * dialog. With an active network it starts FortumoActivationTask, whose result reaches
 * FortumoHandler. With no active network it dismisses the progress at once and shows an error
 * dialog whose OK button runs the view's failure callback.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class FortumoBuyClickListener implements View.OnClickListener
{
    final FortumoPaymentView owner;
    
    FortumoBuyClickListener(FortumoPaymentView fortumopaymentview)
    {
        super();
        owner = fortumopaymentview;
    }
    
    @Override
    public final void onClick(View v)
    {
        AnalyticsTracker.logEvent("clk", "upgrade_buyBtn");
        // The progress dialog is created on the first tap and reused afterwards, so its title and
        // message are set only once per view.
        if (owner.progressDialog != null)
        {
            owner.progressDialog.show();
        } else
        {
            owner.progressDialog = new ProgressDialog(FortumoPaymentView.context);
            owner.progressDialog.setMessage(owner.getResources().getString(R.string.connecting_to_fortumo));
            owner.progressDialog.setTitle(owner.getResources().getString(R.string.getting_data_from_server));
            owner.progressDialog.setCancelable(false);
            owner.progressDialog.show();
        }
        
        // Uses the static context of the most recently constructed FortumoPaymentView, not the
        // tapped view's own context.
        final ConnectivityManager conManager = (ConnectivityManager) FortumoPaymentView.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo currentNetworkInfo = conManager.getActiveNetworkInfo();
        
        // getActiveNetworkInfo returns null when no network is active; that is the only case in
        // which the task is skipped.
        if (currentNetworkInfo != null)
        {
            // A new task is built on every tap because an AsyncTask instance can be executed only
            // once; the field keeps the latest one.
            owner.activationTask = new FortumoActivationTask(owner);
            owner.activationTask.execute(0);
        }
        else
        {
            // The progress dialog was just shown above, so it is dismissed before the error dialog
            // appears.
            owner.dismissProgress();
            AlertDialog.Builder builderError = new AlertDialog.Builder(FortumoPaymentView.context);
            builderError.setTitle(FortumoPaymentView.context.getString(R.string.app_name));
            builderError.setMessage(FortumoPaymentView.context.getString(R.string.error_paypal_post));
            builderError.setCancelable(true);
            builderError.setPositiveButton(R.string.ok , new FortumoOkListener(owner));
            builderError.create().show();
        }
    }
}
