/*
 * Sends the typed message. It logs the click, locks the input, swaps the send button for a
 * progress bar, stores the message through messageService and starts the background sync.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

import java.util.Calendar;

/**
 * The Class SendClickListener.
 */
final class SendClickListener implements View.OnClickListener {

    /**
     * Instantiates the send click listener.
     *
     * @param paramMessengerPanel the param messenger panel
     */
    SendClickListener(final MessengerPanel paramMessengerPanel) {
        this.panel = paramMessengerPanel;
    }


    @Override
    public void onClick(final View v) {
        AnalyticsTracker.logEvent("clk", "timeline_sendMsgBtn");
        // Only an exactly empty string is ignored; text made of spaces is still sent.
        if (!this.panel.messageInput.getText()
                .toString().equalsIgnoreCase("")) {
            this.panel.messageInput.setEnabled(false);
            this.panel.sendButton.setVisibility(View.GONE);
            this.panel.sendProgress.setVisibility(View.VISIBLE);
            this.panel.hideKeyboard();

            // pendingMessage is static and cleared only by SendCompleteTask. After a reset without
            // completion, a later tap skips building and saving a Notification, only restarts the
            // sync, and leaves the first text pending.
            if (MessengerPanel.pendingMessage == null) {
                MessengerPanel.pendingMessage = new Notification();
                MessengerPanel.pendingMessage.setTimestamp(Utils
                        .epochSeconds(Calendar.getInstance()));
                MessengerPanel.pendingMessage.setMessage(this.panel.messageInput.getText()
                        .toString());
                MessengerPanel.pendingMessage.setStatus("n");
                MessengerPanel.pendingMessage.setSeverity("normal");
                MessengerPanel.pendingMessage.setPlace("device-messenger");
                MessengerPanel.pendingMessage.setDestDevices(this.panel.context);

                this.panel.messageService.saveReadingAndClear(MessengerPanel.pendingMessage);
            }

            this.panel.sendMessageAsync();
        }
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
