/*
 * Redraws the words list from its adapter and then saves the words, so every change that runs it
 * is also persisted.
 */
package com.fenrinia.familysafety.ui;

/**
 * Changes the words list
 * 
 */
final class DirtyWordsRefreshRunnable implements Runnable {
    final DirtyWordsAlertScreen outer;

    DirtyWordsRefreshRunnable(DirtyWordsAlertScreen outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        outer.wordsAdapter.notifyDataSetChanged();
        DirtyWordsAlertScreen.saveWords(outer);
    }
    
}
