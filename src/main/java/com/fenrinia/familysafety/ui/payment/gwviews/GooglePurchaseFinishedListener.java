/*
 * Receives the purchase result for a GoogleWalletView. When result.c() is true it shows the
 * payment-failure dialog. Otherwise it calls b() on the helper, clears the view's helper, shows
 * the thanks screen for the view's actId and saves the purchase through postPurchase.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.payment.PaymentLauncher;

final class GooglePurchaseFinishedListener
implements IabHelper.OnIabPurchaseFinishedListener
{
    
    final GoogleWalletView owner;
    
    GooglePurchaseFinishedListener(GoogleWalletView googlewalletview)
    {
        super();
        owner = googlewalletview;
    }
    
    @Override
    public final void a(IabResult result, Purchase purchase)
    {
        // If the view's helper is already null, for example after an earlier successful purchase
        // cleared it, the result is ignored.
        if (owner.iabHelper2 != null)
        {
            if (result.c())
            {
                owner.showErrorDialog(R.string.payment_fail_popup_desc);
            } else
            {
                owner.iabHelper2.b();
                // With the field cleared, a later tap on the buy control takes the no-helper path
                // and shows the service-inactive error.
                owner.iabHelper2 = null;
                
                PaymentLauncher.showThanksScreen(owner.context, owner.actId);
                
                owner.postPurchase(purchase);
            }
        }
    }
}
