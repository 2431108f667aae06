/*
 * Dialog button handler that takes no action when clicked.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * No-op listener for a dialog button.
 * 
 */
final class AddAlertInfoDialogListener implements DialogInterface.OnClickListener {
    final AddAlertInfo outer;

    AddAlertInfoDialogListener(AddAlertInfo outer) {
        this.outer = outer;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
    
}
