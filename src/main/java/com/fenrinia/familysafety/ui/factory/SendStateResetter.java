package com.fenrinia.familysafety.ui.factory;

import android.view.View;

/**
 * The Class SendStateResetter.
 */
final class SendStateResetter implements Runnable {

    /**
     * Instantiates a new send state resetter.
     *
     * @param paramMessengerPanel the param messenger panel
     */
    SendStateResetter(final MessengerPanel paramMessengerPanel) {
        this.panel = paramMessengerPanel;
    }


    @Override
    public void run() {
        // Returns the send controls to idle, undoing what SendClickListener disabled and hid. The
        // input text is kept.
        this.panel.messageInput.setEnabled(true);
        this.panel.sendButton.setEnabled(true);
        this.panel.sendProgress.setVisibility(View.GONE);
        this.panel.sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
