/*
 * Runs on the looper the view's handler was created on and turns the activation result into UI. It
 * always dismisses the progress dialog first. For code 0 it shows an error dialog whose OK button
 * runs the failure callback, and for code 1 it opens FortumoPaymentActivity. Any other code only
 * dismisses the progress.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.payment.FortumoPaymentActivity;

final class FortumoHandler extends Handler
{
    final FortumoPaymentView owner;
    
    FortumoHandler(FortumoPaymentView fortumopaymentview)
    {
        super();
        owner = fortumopaymentview;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        owner.dismissProgress();
        // msg.what is the Integer that FortumoActivationTask.onPostExecute sent: 0 when
        // postActivation failed, 1 when it succeeded.
        switch (msg.what)
        {
            case 0: 
                AlertDialog.Builder builderError = new AlertDialog.Builder(FortumoPaymentView.context);
                builderError.setTitle(FortumoPaymentView.context.getString(R.string.app_name));
                builderError.setMessage(owner.getResources().getString(R.string.error_fortumo_post));
                builderError.setCancelable(true);
                builderError.setPositiveButton(R.string.ok , new FortumoOkListener(owner));
                builderError.create().show();
                
                break;

            case 1: 
                owner.dismissProgress();
                
                // FortumoPaymentView.context is static and holds the context passed to the most
                // recently constructed view.
                Intent subscriptionActivity = new Intent(FortumoPaymentView.context, FortumoPaymentActivity.class);
                FortumoPaymentView.context.startActivity(subscriptionActivity);
                break;
        }
    }
}
