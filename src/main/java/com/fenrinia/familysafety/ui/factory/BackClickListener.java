package com.fenrinia.familysafety.ui.factory;

import android.view.View;

/**
 * The Class BackClickListener.
 */
final class BackClickListener implements View.OnClickListener {

    /**
     * Instantiates a new back click listener.
     *
     * @param messengerPanel the messenger panel
     */
    BackClickListener(MessengerPanel messengerPanel) {
        this.panel = messengerPanel;
    }


    @Override
    public void onClick(final View v) {
        // Finishes the activity matching contextType: 0 Activity, 1 PreferenceActivity, 2
        // FragmentActivity. Other values do nothing.
        switch (this.panel.contextType) {
            case 0:
                this.panel.activity.finish();
                break;
            case 1:
                this.panel.prefActivity.finish();
                break;
            case 2:
                this.panel.fragmentActivity.finish();
                break;
        }

    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
