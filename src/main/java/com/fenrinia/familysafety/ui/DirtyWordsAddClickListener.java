/*
 * Opens the add-word dialog while the trial is active; once SignInManager reports the trial
 * expired, the purchase dialog is shown instead and no word can be added.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.SignInManager;

/**
 * The listener for the "add" button on the words list.
 * 
 */
final class DirtyWordsAddClickListener implements View.OnClickListener {
    final DirtyWordsAlertScreen outer;
    
    DirtyWordsAddClickListener(DirtyWordsAlertScreen outer) {
        this.outer = outer;
    }
    
    
    @Override
    public final void onClick(View v) {
        if (SignInManager.isTrialExpired()) {
                MapHelper.showBuyDialog(outer.context, false);
        } else {
            DirtyWordsAlertScreen.showAddWordDialog(outer);
        }
    }
    
}
