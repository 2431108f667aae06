package com.fenrinia.familysafety.ui.factory;

import android.os.Looper;

/**
 * The Class MessageSyncTask.
 */
final class MessageSyncTask implements Runnable {

    /**
     * Instantiates a new message sync task.
     *
     * @param paramMessengerPanel the param messenger panel
     */
    MessageSyncTask(final MessengerPanel paramMessengerPanel) {
        this.panel = paramMessengerPanel;
    }


    @Override
    public void run() {
        // Gives this worker thread a Looper, which creating a Handler on it requires. A second
        // prepare on one thread would throw, which the new thread per send avoids.
        Looper.prepare();

        this.panel.messageService.setSyncEnabled(true);
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
