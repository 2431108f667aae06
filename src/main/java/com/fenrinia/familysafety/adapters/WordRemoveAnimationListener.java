package com.fenrinia.familysafety.adapters;

import android.view.animation.Animation;

/**
 * Redraws the dirty words list once a removed word has slid out; the word is already gone from
 * owner.words.
 */
final class WordRemoveAnimationListener implements Animation.AnimationListener {
    final DirtyWordsAdapter owner;

    WordRemoveAnimationListener(DirtyWordsAdapter owner) {
        this.owner = owner;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Only the redraw happens here. The word must already be removed from the list before the
     * animation starts.
     */
    public final void onAnimationEnd(Animation animation) {
        owner.notifyDataSetChanged();
    }
}
