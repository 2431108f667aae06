/*
 * OK-button listener for the Fortumo error dialogs; any tap runs FortumoPaymentView's static
 * failure callback, which does nothing when none is set.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.DialogInterface;

final class FortumoOkListener
implements android.content.DialogInterface.OnClickListener
{
    
    final FortumoPaymentView owner;
    
    FortumoOkListener(FortumoPaymentView fortumopaymentview)
    {
        super();
        owner = fortumopaymentview;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        FortumoPaymentView.runFailureCallback();
    }
}
