/*
 * Horizontal scroll view with overscroll, smooth scrolling and fading edges switched off, which
 * tracks scroll activity. Each scroll change sets scrolling to true, records getScrollX in
 * lastScrollX and posts a ScrollStopRunnable, created with this view, one second later.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ZmHorizontalScrollView extends HorizontalScrollView {

    Boolean scrolling = false;
    /**
     * Delay in milliseconds between a scroll change and the run of scrollIdleTask.
     */
    final private int scrollIdleDelay = 1000;

    Runnable scrollIdleTask;
    ScrollEndListener scrollCallback;

    int currentScrollX;

    /**
     * Last value of the horizontal scroll
     */
    int lastScrollX;

    public ZmHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setSmoothScrollingEnabled(false);
        setHorizontalFadingEdgeEnabled(false);

        scrollIdleTask = new ScrollStopRunnable(ZmHorizontalScrollView.this);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        scrolling = true;
        lastScrollX = getScrollX();
        // The same runnable is posted on every change without removing earlier posts, so it runs
        // once per change, each time one second after that change.
        postDelayed(scrollIdleTask, scrollIdleDelay);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
