/*
 * Activity that shows a web page in a JavaScript-enabled WebView, taking the address from the
 * "url" intent extra. It falls back to a fixed site when the extra is missing or empty. A loading
 * dialog appears before the page starts, and WebViewDismissClient is given this activity. An
 * analytics session runs from onStart to onStop, and onResume and onPause report foreground and
 * background state to ZmApplication.
 */
package com.fenrinia.familysafety.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {

	private Context context;
	private WebView webView;
	ProgressDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		context = this;
		// Shown before the layout is set; this class never dismisses it itself, so closing it is
		// left to the WebViewClient given this activity.
		this.loadingDialog = ProgressDialog.show(this, null,
				getString(R.string.loading));
		setContentView(R.layout.webview_layout);
		
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With multiple windows off, links that ask for a new window load in this same WebView.
		webView.getSettings().setSupportMultipleWindows(false);
		webView.setWebViewClient(new WebViewDismissClient(this));

		String url = getIntent().getStringExtra("url");

		// A missing or empty extra loads the default site instead.
		if (url == null || TextUtils.isEmpty(url)) {
			url = "http://www.trackerapp.example";
		}

		webView.loadUrl(url);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", "webview_actSelf");
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		AnalyticsTracker.endSession();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		ZmApplication.onBackground();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		ZmApplication.onForeground();
	}
}
