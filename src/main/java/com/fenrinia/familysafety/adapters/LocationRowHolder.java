/*
 * Caches a location row's container and label for reuse by LocationsPopupAdapter.getView.
 */
package com.fenrinia.familysafety.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

final class LocationRowHolder {
    LinearLayout container;
    TextView label;
}
