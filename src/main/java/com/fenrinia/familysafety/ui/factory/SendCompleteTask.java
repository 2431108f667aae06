/*
 * Restores the messenger after a send completes: it clears the pending message, saves and re-lists
 * the typed text, empties and unlocks the input, and slides the panel away if it is shown.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

/**
 * The Class SendCompleteTask.
 */
final class SendCompleteTask implements Runnable {

    /**
     * Instantiates a new send complete task.
     *
     * @param paramMessengerPanel the param messenger panel
     */
    SendCompleteTask(final MessengerPanel paramMessengerPanel) {
        this.panel = paramMessengerPanel;
    }


    @Override
    public void run() {
        MessengerPanel.pendingMessage = null;
        // saveCustomMessage reads messageInput, so it must run before the text is cleared, and
        // setupPredefList runs after it so the saved text is listed.
        this.panel.saveCustomMessage();
        this.panel.setupPredefList();
        this.panel.messageInput.setText("");
        this.panel.messageInput.setEnabled(true);
        this.panel.sendProgress.setVisibility(View.GONE);
        this.panel.sendButton.setVisibility(View.VISIBLE);

        if (this.panel.messengerWrapper.isShown()) {
            this.panel.hideKeyboard();
            this.panel.hidePanel();
        }
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
