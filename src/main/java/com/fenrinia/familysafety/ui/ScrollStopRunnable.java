/*
 * Stop check for a ZmHorizontalScrollView that compares the current horizontal offset with the
 * last recorded one.
 */
package com.fenrinia.familysafety.ui;

final class ScrollStopRunnable implements Runnable {
    final ZmHorizontalScrollView scrollView;

    ScrollStopRunnable(ZmHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.currentScrollX = scrollView.getScrollX();
        // Equal offsets mean no movement since the last recording. With no scrollCallback, the
        // baseline is updated and scrollIdleTask is posted again after 1000 ms. Otherwise the
        // scrolling flag is cleared. If the view moved, nothing happens.
        if (scrollView.lastScrollX - scrollView.currentScrollX == 0) { // has stopped
            if (scrollView.scrollCallback == null) {
                scrollView.lastScrollX = scrollView.currentScrollX;
                scrollView.postDelayed(scrollView.scrollIdleTask, 1000);
            } else if (scrollView.scrolling) {
                scrollView.scrolling = false;
            }
        }
    }
}
