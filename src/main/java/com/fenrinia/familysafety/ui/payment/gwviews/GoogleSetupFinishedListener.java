/*
 * Setup-finished callback that GoogleWalletView registers on each billing helper it creates; the
 * view builds its layout without waiting for this callback.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

final class GoogleSetupFinishedListener
implements IabHelper.OnIabSetupFinishedListener
{
    
    final GoogleWalletView owner;
    
    GoogleSetupFinishedListener(GoogleWalletView googlewalletview)
    {
        super();
        owner = googlewalletview;
    }
    
    @Override
    public final void a(IabResult result)
    {
        if (!result.b())
        {
            // a failed billing setup is not handled here
        }
    }
}
