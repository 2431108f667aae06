/*
 * OK button of the whitespace message dialog; it only dismisses that message, and the rejected
 * word stays unadded.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DirtyWordsSpaceDialogListener implements DialogInterface.OnClickListener {
    final DirtyWordsAddListener outer;

    DirtyWordsSpaceDialogListener(DirtyWordsAddListener outer) {
        this.outer = outer;
    }
    
    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
