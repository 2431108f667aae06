/*
 * WebView client that loads every link in the same WebView and closes the activity's loading
 * dialog when a page finishes.
 */
package com.fenrinia.familysafety.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewDismissClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewDismissClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Loading the URL here and returning true keeps navigation inside this WebView instead of
        // handing the link to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        // The isShowing guard makes later page finishes, after the first dismiss, do nothing.
        if (activity.loadingDialog.isShowing()) {
            try {
                activity.loadingDialog.dismiss();
            } catch (Exception ex) {
                getClass().getName();
            }
        }
    }
}
