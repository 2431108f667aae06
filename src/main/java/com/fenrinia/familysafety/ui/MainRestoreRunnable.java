/*
 * Applies the launch extras after the delay. An occurrence id, with an optional reading, selects
 * the occurrence to open, and a last-occurrence time marks occurrences as read. The map slider is
 * then refreshed and the occurrence is opened.
 */
package com.fenrinia.familysafety.ui;

final class MainRestoreRunnable implements Runnable {
    final MainDelayRunnable outer;

    MainRestoreRunnable(MainDelayRunnable outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        if (outer.outer.extras != null && outer.outer.extras.containsKey("localOccurrenceId")) {
            outer.outer.localOccurrenceId = outer.outer.extras.getLong("localOccurrenceId");
            // readingToUse is only read when localOccurrenceId is also present.
            if (outer.outer.extras.containsKey("readingToUse")) {
                outer.outer.readingToUse = outer.outer.extras.getInt("readingToUse");
            }
        }
        // a notification of several occurrences was opened
        if (outer.outer.extras != null && outer.outer.extras.containsKey("lastOccurrenceTime")) {
            outer.outer.markOccurrencesRead(outer.outer.extras.getInt("lastOccurrenceTime"));
            // Removing the key keeps a later run from marking the same occurrences again.
            outer.outer.extras.remove("lastOccurrenceTime");
        }
        outer.outer.getMapSlider().refresh();
        outer.outer.openOccurrence();
    }
}
