/*
 * Saves the Fortumo activation record off the UI thread, then reports the outcome to the owning
 * view's handler as message code 1 for success or 0 for failure.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.os.AsyncTask;

final class FortumoActivationTask extends AsyncTask
{
    final FortumoPaymentView owner;
    
    FortumoActivationTask(FortumoPaymentView fortumopaymentview)
    {
        super();
        owner = fortumopaymentview;
    }
    
    @Override
    protected final Object doInBackground(Object params[])
    {
        // The id "fortumo" is never null, so postActivation returns false here only when something
        // inside it throws.
        if (!owner.postActivation("fortumo"))
            return Integer.valueOf(0);
        else
            return Integer.valueOf(1);
    }
    
    @Override
    protected final void onPostExecute(Object obj)
    {
        Integer result = (Integer)obj;
        super.onPostExecute(result);
        // Runs on the UI thread, so FortumoHandler gets the code as msg.what and can show dialogs
        // or start an activity directly.
        owner.handler.sendEmptyMessage(result.intValue());
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
