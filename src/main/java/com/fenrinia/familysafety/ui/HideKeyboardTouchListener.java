/*
 * Touch handler that hides the soft keyboard when a touch lands on the add-alert screen's main
 * layout or on one of its five option rows. It returns false so the touch still goes on to the
 * view's normal handling.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final AddAlertInfo alertInfo;

    HideKeyboardTouchListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The check is by identity against six fixed views. Touches on any other view, such as the
        // title input itself, leave the keyboard as it is.
        if ((v == alertInfo.mainLayout) || (v == alertInfo.alertTypeLayout) || (v == alertInfo.devicesLayout)
                || (v == alertInfo.daysLayout) || (v == alertInfo.startTimeLayout) || (v == alertInfo.endTimeLayout)) {
            InputMethodManager inputManager = (InputMethodManager) alertInfo
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from titleInput, and flag 0 asks for no special hide
            // behaviour.
            inputManager.hideSoftInputFromWindow(alertInfo.titleInput.getWindowToken(), 0);
        }
        return false;
    }
}
