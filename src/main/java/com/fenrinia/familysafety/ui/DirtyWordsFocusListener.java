/*
 * When the word input gains focus, forces the dialog window's soft keyboard to be visible; losing
 * focus changes nothing.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows the soft keyboard when focused
 * 
 */
final class DirtyWordsFocusListener implements View.OnFocusChangeListener {
    final DirtyWordsAlertScreen screen;
    final AlertDialog dialog;

    DirtyWordsFocusListener(DirtyWordsAlertScreen screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard whenever it
            // gains focus.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
