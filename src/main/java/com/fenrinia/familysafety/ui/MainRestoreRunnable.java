package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.settings.SettingsFactory;

final class MainRestoreRunnable implements Runnable {
    final MainDelayRunnable outer;

    MainRestoreRunnable(MainDelayRunnable outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        // readingToUse is read only along with a localOccurrenceId; without one the stored values
        // stay and openOccurrence still runs.
        if (outer.outer.extras != null && outer.outer.extras.containsKey("localOccurrenceId")) {
            outer.outer.localOccurrenceId = outer.outer.extras.getLong("localOccurrenceId");
            if (outer.outer.extras.containsKey("readingToUse")) {
                outer.outer.readingToUse = outer.outer.extras.getInt("readingToUse");
            }
        }
        // a notification of several occurrences was opened: AlertNotifier counts only those after it
        if (outer.outer.extras != null && outer.outer.extras.containsKey("lastOccurrenceTime")) {
            SettingsFactory.create(outer.outer).putSetting("uiLastAlertOccurReadTime",
                    "" + (outer.outer.extras.getInt("lastOccurrenceTime") + 1));
            outer.outer.extras.remove("lastOccurrenceTime");
        }
        outer.outer.getMapSlider().refresh();
        outer.outer.openOccurrence();
    }
}
