/*
 * Positive-button listener for GoogleWalletView.showErrorDialog; it only dismisses the dialog and
 * runs no callback.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.DialogInterface;

final class GoogleDismissListener
implements DialogInterface.OnClickListener
{
    
    final GoogleWalletView owner;
    
    GoogleDismissListener(GoogleWalletView googlewalletview)
    {
        super();
        owner = googlewalletview;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
