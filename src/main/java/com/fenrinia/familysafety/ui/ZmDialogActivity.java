/*
 * Activity that shows an alert dialog built from the message and title intent extras, under the
 * keys in messageExtra and titleExtra. The dialog cannot be cancelled, so its OK button, handled
 * by FinishActivityListener, is the way out. An analytics session runs from onStart to onStop, and
 * each start logs an open event.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

public class ZmDialogActivity extends Activity {

    /**
     * Public so callers can use the same keys when they put the extras on the launching intent.
     */
    public static String messageExtra = "message";
    public static String titleExtra = "title";

    private Context context;

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        context = this;

        setContentView(R.layout.zm_dialog);

        String message = getIntent().getStringExtra(messageExtra);
        String title = getIntent().getStringExtra(titleExtra);

        try {
            AlertDialog alert = new AlertDialog.Builder(this).create();

            alert.setTitle(title);
            // Back presses and outside taps do not close the dialog, so only the OK button ends
            // it.
            alert.setCancelable(false);
            alert.setMessage(message);
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new FinishActivityListener(this, alert));
            // Any exception while building or showing the dialog is swallowed, which leaves only
            // the zm_dialog layout on screen.
            alert.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsTracker.startSession(this);
        AnalyticsTracker.logEvent("open", "zmDialog_actSelf");
    }

    @Override
    protected void onStop() {
        super.onStop();

        AnalyticsTracker.endSession();
    }

    @Override
    public void onResume() {
        super.onResume();

        ZmApplication.onBackground();
    }

    @Override
    public void onPause() {
        super.onPause();

        ZmApplication.onBackground();
    }

}
