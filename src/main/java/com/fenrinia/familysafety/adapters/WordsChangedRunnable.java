/*
 * Runs DirtyWordsAdapter's change listener, if one is set, when posted after a word is deleted.
 */
package com.fenrinia.familysafety.adapters;

final class WordsChangedRunnable implements Runnable {
    final DirtyWordsAdapter owner;

    WordsChangedRunnable(DirtyWordsAdapter owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.changeListener != null) owner.changeListener.run();
    }
}
