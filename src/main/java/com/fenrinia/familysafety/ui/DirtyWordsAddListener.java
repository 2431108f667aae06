/*
 * Handles confirmation of the add-word dialog. The input is trimmed; a word that still contains
 * whitespace triggers a message, and otherwise a non-empty word is appended, the list is
 * refreshed, the event is logged and the words are saved.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.LabelItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Listener for the confirmation button on the dirty word add input dialog.
 * 
 */
final class DirtyWordsAddListener implements DialogInterface.OnClickListener {
    final DirtyWordsAlertScreen outer;

    DirtyWordsAddListener(DirtyWordsAlertScreen outer) {
        this.outer = outer;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String word = outer.alertTextView.getText().toString();
        // Strips leading and trailing whitespace: "  bad  " becomes "bad".
        word = word.replaceAll("^\\s*(.*?)\\s*$", "$1");
        boolean wordAdded = false;
        // Any whitespace that is left means more than one token. For example, "bad word" shows the
        // message and nothing is added or saved.
        if (word.matches("^.*(\\s+).*")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
            builder.setMessage("No white spaces should be used to define a word.");
            builder.setCancelable(false);
            builder.setPositiveButton(outer.getResources().getString(R.string.ok), new DirtyWordsSpaceDialogListener(this));
            builder.show();
        } else {
            MapHelper.hideKeyboard(outer.context, outer.alertTextView.getWindowToken());
            // Input that is empty after trimming hides the keyboard but adds nothing, and
            // wordAdded stays false, so nothing is saved.
            if (!TextUtils.isEmpty(word)) {
                final LabelItem wordItem = new LabelItem();
                wordItem.setValue(word);
                outer.wordItems.add(wordItem);
                wordAdded = true;
                outer.refreshList();
                AnalyticsTracker.logEvent("clk", "dirtyWords_addDirtyWord");
            }
            if (wordAdded) {
                // Saving follows the list refresh, so the stored words include the new one.
                DirtyWordsAlertScreen.saveWords(outer);
            }
        }
    }
    
    
    
}
