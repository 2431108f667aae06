/*
 * Runs as the show animation starts: the chat button returns, the progress layout that
 * ChatToggleListener put in its place is hidden, and the wrapper becomes visible and clickable.
 * The end and repeat callbacks do nothing.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;
import android.view.animation.Animation;

/**
 * The Class PanelShowListener.
 */
final class PanelShowListener implements Animation.AnimationListener {

    /**
     * Instantiates a new panel show listener.
     *
     * @param paramMessengerPanel the param messenger panel
     */
    PanelShowListener(final MessengerPanel paramMessengerPanel) {
        this.panel = paramMessengerPanel;
    }


    @Override
    public void onAnimationStart(final Animation animation) {
        this.panel.chatButton.setVisibility(View.VISIBLE);
        this.panel.progressLayout.setVisibility(View.GONE);
        this.panel.messengerWrapper.setVisibility(View.VISIBLE);
        this.panel.messengerWrapper.setClickable(true);
    }


    @Override
    public void onAnimationEnd(final Animation animation) {
    }


    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
