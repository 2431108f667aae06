package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Click listener that delegates to the alerts setup screen.
 * 
 */
final class AlertsSetupClickListener implements View.OnClickListener {
    final AlertsSetup outer;
    
    
    AlertsSetupClickListener(AlertsSetup outer) {
        this.outer = outer;
    }
    
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Every click goes to getAlertsAndBack, whichever view was clicked.
        outer.getAlertsAndBack();
    }
    
}
