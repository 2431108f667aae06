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
        String groupName = outer.alertTextView.getText().toString();
        groupName = groupName.replaceAll("^\\s*(.*?)\\s*$", "$1");
        boolean addEmptyNewRow = false;
        // Any whitespace inside the word, e.g. "bad word", shows a notice and adds nothing.
        if (groupName.matches("^.*(\\s+).*")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(outer.context);
            builder1.setMessage("No white spaces should be used to define a word.");
            builder1.setCancelable(false);
            builder1.setPositiveButton(outer.getResources().getString(R.string.ok), new DirtyWordsSpaceDialogListener(this));
            builder1.show();
        } else {
            MapHelper.hideKeyboard(outer.context, outer.alertTextView.getWindowToken());
            // An empty entry only hides the keyboard; nothing is added or reloaded.
            if (!TextUtils.isEmpty(groupName)) {
                final LabelItem groupName1 = new LabelItem();
                groupName1.setValue(groupName);
                // No duplicate check: the same word can be added twice.
                outer.wordItems.add(groupName1);
                addEmptyNewRow = true;
                outer.refreshList();
                AnalyticsTracker.logEvent("clk", "dirtyWords_addDirtyWord");
            }
            // The list is reloaded only when a word was added.
            if (addEmptyNewRow) {
                DirtyWordsAlertScreen.saveWords(outer);
            }
        }
    }
    
    
    
}
