/*
 * Click listener base whose onClick does nothing; AddAlertInfoDayToggleListener extends it and
 * overrides onClick.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Empty plug.
 * 
 */
class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public void onClick(View v) {
        // no op
    }
}
