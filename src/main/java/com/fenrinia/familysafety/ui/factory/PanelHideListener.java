/*
 * Finishes hiding the messenger panel when the slide-up animation ends: the wrapper becomes GONE
 * and unclickable, and the content frame inside the drawer layout becomes clickable again. The
 * start and repeat callbacks do nothing.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.fenrinia.familylocator.R;

/**
 * The Class PanelHideListener.
 */
final class PanelHideListener implements Animation.AnimationListener {

    /**
     * Instantiates a new panel hide listener.
     *
     * @param paramMessengerPanel the param messenger panel
     */
    PanelHideListener(final MessengerPanel paramMessengerPanel) {
        this.panel = paramMessengerPanel;
    }


    @Override
    public void onAnimationStart(final Animation animation) {
    }


    @Override
    public void onAnimationEnd(final Animation animation) {
        this.panel.messengerWrapper.setVisibility(View.GONE);
        this.panel.messengerWrapper.setClickable(false);
        this.panel.messengerWrapper.clearDisappearingChildren();
        // Clearing the animation removes the end position that setFillAfter kept, so the slid-up
        // offset no longer applies to the view.
        this.panel.messengerWrapper.clearAnimation();

        final FrameLayout fl = (FrameLayout) this.panel.drawerLayout.findViewById(R.id.content_frame);
        fl.setClickable(true);
    }


    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
