/*
 * Deletes one word from a DirtyWordsAdapter list when its delete button is tapped. The word leaves
 * the list at once, and its row slides right by its own width while fading out over 200 ms. After
 * the same delay, the adapter's change listener runs through WordsChangedRunnable.
 */
package com.fenrinia.familysafety.adapters;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.fenrinia.familysafety.adapters.items.LabelItem;

final class DeleteWordClickListener implements View.OnClickListener {
    final DirtyWordsAdapter owner;
    final View view;
    final LabelItem word;

    DeleteWordClickListener(DirtyWordsAdapter owner, View view, LabelItem word) {
        this.owner = owner;
        this.view = view;
        this.word = word;
    }

    public final void onClick(View v) {
        int totalWidth = view.getMeasuredWidth();
        owner.words.remove(word);
        /*animate*/
        Animation.AnimationListener animationListener = new WordRemoveAnimationListener(owner);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(200);

        TranslateAnimation translateAnim = new TranslateAnimation(0, totalWidth, 0, 0);
        translateAnim.setAnimationListener(animationListener);
        translateAnim.setDuration(200);
        translateAnim.setInterpolator(new DecelerateInterpolator());

        AnimationSet animationSet = new AnimationSet(owner.context, null);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(alphaAnim);

        view.startAnimation(animationSet);
        // The Handler is created on the tapping thread, so the runnable runs there about when the
        // 200 ms animation ends, separately from the animation listener.
        new Handler().postDelayed(new WordsChangedRunnable(owner), 200);
    }
}
