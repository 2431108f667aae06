package com.fenrinia.familysafety.ui.factory;

import android.view.View;

/**
 * The Class ChatToggleListener.
 */
final class ChatToggleListener implements View.OnClickListener {

    /**
     * Instantiates a new chat toggle listener.
     *
     * @param paramMessengerPanel the param messenger panel
     */
    ChatToggleListener(final MessengerPanel paramMessengerPanel) {
        this.panel = paramMessengerPanel;
    }


    @Override
    public void onClick(final View v) {

        // Toggles on the wrapper's visibility. When opening, the chat button is swapped for the
        // progress layout until PanelShowListener swaps them back as the slide starts.
        if (this.panel.messengerWrapper.isShown()) {
            this.panel.hidePanel();
        } else {
            this.panel.chatButton.setVisibility(View.GONE);
            this.panel.progressLayout.setVisibility(View.VISIBLE);
            this.panel.showPanel();
        }
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
