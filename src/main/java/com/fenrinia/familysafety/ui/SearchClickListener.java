/*
 * Click handler for the search button that starts an address search on the activity held by the
 * owning ProximityInitTask.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final ProximityInitTask initTask;

    SearchClickListener(ProximityInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void onClick(View v) {
        initTask.alert.searchAddress();
    }
}
