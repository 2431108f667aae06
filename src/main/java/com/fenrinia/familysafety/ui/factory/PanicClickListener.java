package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.widgets.WidgetDialogPanic;

/**
 * The Class PanicClickListener.
 */
final class PanicClickListener implements View.OnClickListener {

    /**
     * Instantiates a new panic click listener.
     *
     * @param paramMessengerPanel the param messenger panel
     */
    PanicClickListener(final MessengerPanel paramMessengerPanel) {
        this.panel = paramMessengerPanel;
    }


    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(v.getContext(), WidgetDialogPanic.class);
        // setFlags replaces every flag on the intent with this fixed set.
        intent.setFlags(20971520);
        v.getContext().startActivity(intent);
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
