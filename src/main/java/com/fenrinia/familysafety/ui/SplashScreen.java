/*
 * Launch screen that shows either a sign-in, sign-up and invite chooser or a short splash. When
 * SignInManager reports no device id, it first scans recent SMS and stored settings for an
 * invitation and opens InviteInfo for each source that yields one. It then shows the chooser with
 * its three click handlers. Otherwise it shows the splash layout and posts SplashInitRunnable
 * after splashDelay milliseconds. The application holds appCallback as its active task from
 * onCreate or onResume until onStop. openNextActivity starts the PIN or main screen with request
 * code 100, and a result code of 1 from that screen finishes this one.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.DataStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.InviteLauncher;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.invites.InviteInfo;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SplashScreen extends Activity {

    Activity activity;
    /**
     * Both point at this activity; context must be set before the invite lookups in onCreate,
     * which query and start activities through it.
     */
    Context context;

    String deviceId;
    private ZmApplication application;
    private SignInManager accountManager;
    /**
     * Created lazily by openGooglePlayInvite on first use.
     */
    SettingsStore preferenceStore;
    DeviceConfig device;
    InviteLauncher inviteLauncher;

    /**
     * Created in onCreate on the main thread, so posted runnables such as splashRunnable run on
     * that thread.
     */
    Handler handler;
    Runnable splashRunnable;
    /**
     * Delay in milliseconds before splashRunnable runs; 500 gives a half-second splash.
     */
    private static int splashDelay = 500;
    DataStore deviceStore;

    private Button signUpButton;
    private TextView signInView;
    private TextView inviteView;

    /**
     * openNextActivity compares a target to this boxed value with ==; autoboxed Integers from -128
     * to 127 come from a shared cache, so a literal 1 passed in matches.
     */
    static final Integer passwordTarget = 1;
    /**
     * Any target other than passwordTarget, this one included, opens Main.
     */
    static Integer mainTarget = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which both branches below call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        activity = this;

        application = (ZmApplication) getApplication();
        // onStop clears this registration and onResume sets it again.
        application.setActiveTask(appCallback);
        accountManager = new SignInManager(context);

        handler = new Handler();
        splashRunnable = new SplashInitRunnable(this);

        // With no device id, both invitation sources are checked before the chooser layout is set;
        // each check can start InviteInfo on top of this screen.
        if (SignInManager.isDeviceIdEmpty()) {
            searchSmsInvites();
            openGooglePlayInvite();
            setContentView(R.layout.sign_selector);

            signUpButton = (Button) findViewById(R.id.btnDoSignUp);
            signInView = (TextView) findViewById(R.id.btnDoSignIn);
            inviteView = (TextView) findViewById(R.id.btnDoInvite);

            // Underlines the sign-in and invite labels so they read as links beside the sign-up
            // button.
            signInView.setPaintFlags(signInView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            inviteView.setPaintFlags(inviteView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            if (signInView != null) {
                signInView.setOnClickListener(signInClickListener);
            }

            if (signUpButton != null) {
                signUpButton.setOnClickListener(signUpClickListener);
            }

            if (inviteView != null) {
                inviteView.setOnClickListener(inviteClickListener);
            }

        } else {
            setContentView(R.layout.splash);
            // A known device skips the chooser; splashRunnable runs on the main thread after
            // splashDelay milliseconds.
            handler.postDelayed(splashRunnable, splashDelay);
        }
    }

    /** Opens the PIN screen for passwordTarget, otherwise the main screen. */
    static void openNextActivity(SplashScreen screen, Integer target) {
        Intent intent;
        // Both branches set FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing
        // instance of the target in the task.
        if (target == passwordTarget) {
            intent = new Intent(screen, PasswordScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(screen, Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Request code 100 is the one onActivityResult handles.
        screen.startActivityForResult(intent, 100);
    }

    /** Opens the invite screen for an invitation stored in the settings, if any */
    final void openGooglePlayInvite() {
        // The store is created once and reused; if the factory still returns null, the method
        // returns without opening an invite.
        if (preferenceStore == null) {
            preferenceStore = SettingsFactory.create(context);
        }

        if (preferenceStore == null) {
            this.getClass().getName();
            return;
        }

        String gPlayInvitationNumber;
        String gPlayInvitationToken;
        String gPlayInvitationName;
        String gPlayInvitationEmail;
        String gPlayInvitationImgUrl;

        // Reads five settings, but only the number and the code must be non-empty for an invite to
        // open; name, email and image URL are passed as found.
        gPlayInvitationNumber = preferenceStore
                .getSetting("gPlayInvitationNumber");
        gPlayInvitationToken = preferenceStore
                .getSetting("gPlayInvitationCode");
        gPlayInvitationName = preferenceStore
                .getSetting("gPlayInvitationName");
        gPlayInvitationEmail = preferenceStore
                .getSetting("gPlayInvitationEmail");
        gPlayInvitationImgUrl = preferenceStore
                .getSetting("gPlayInvitationImgUrl");

        if (!TextUtils.isEmpty(gPlayInvitationNumber) && !TextUtils.isEmpty(gPlayInvitationToken)) {
            this.getClass().getName();
            String.format(
                    "searchGPlayInvite() we got invNumber: %s invCode: %s",
                    gPlayInvitationNumber, gPlayInvitationToken);

            Intent actInvite = new Intent(context, InviteInfo.class);

            actInvite.putExtra("destName", gPlayInvitationName);
            // The stored number goes to inviteCode and the stored code to inviteToken, the same
            // extras searchSmsInvites fills from its two captured groups.
            actInvite.putExtra("inviteCode", gPlayInvitationNumber);
            actInvite.putExtra("inviteToken", gPlayInvitationToken);
            actInvite.putExtra("invitePhotoUrl", gPlayInvitationImgUrl);
            actInvite.putExtra("inviteEmail", gPlayInvitationEmail);

            context.startActivity(actInvite);

        } else {
            this.getClass().getName();
        }
    }

    /**
     * Looks through the last week's incoming SMS for an invitation message
     * and opens the invite screen for the first one found.
     */
    private void searchSmsInvites() {
        this.getClass().getName();
        // thisMoment minus seven days is the lowest SMS date accepted; at 1,000,000,000 ms the
        // bound is 1,000,000,000 − 604,800,000 = 395,200,000 ms.
        long thisMoment = Calendar.getInstance().getTimeInMillis();
        try {

            ContentResolver cr = context.getContentResolver();

            // Asks the SMS inbox provider for the date, body and sender address of messages at or
            // after the bound, newest first, so the newest usable invite wins. The query needs the
            // READ_SMS permission; a refused query throws a SecurityException, which the catch
            // below absorbs.
            Cursor c = cr.query(Uri.parse("content://sms/inbox"),
                    new String[]{"date", "body", "address"}, "date" + " >=?",
                    new String[]{String
                            .valueOf(thisMoment - TimeUnit.DAYS.toMillis(7))},
                    "date" + " desc");

            if (c == null) {
                this.getClass().getName();
                return;
            }

            if (c.getCount() == 0) {
                this.getClass().getName();
                c.close();
                return;
            }

            this.getClass().getName();
            String.format(" --- We got this many IN-SMS: %d", c.getCount());

            if (c.moveToFirst()) {
                do {
                    String message = c.getString(c.getColumnIndex("body"));
                    String phoneNumber = c.getString(c
                            .getColumnIndex("address"));

                    // Only bodies containing the invite marker text are parsed.
                    if (!TextUtils.isEmpty(message)
                            && message.contains("familyapp.example")) {

                        // The pattern captures six digits after a colon and six letters or digits
                        // after the next colon, and rewrites the whole body to "number:code". For
                        // "Join: 123456 code: aB3dE9 ..." the text becomes "123456:aB3dE9". A body
                        // that does not match comes back unchanged from replaceAll.
                        String rePattern = "^.*: *([0-9]{6})[^:]+: *([[a-z][A-Z][0-9]]{6}).*$";
                        String reFormat = "$1:$2";

                        String text = message.replaceAll(rePattern, reFormat);

                        // message without an invitation code
                        if (text.split(":").length < 2) {
                            continue;
                        }

                        // An unmatched body that still holds a colon reaches here as its original
                        // pieces; the six-character check below keeps only parts of the right
                        // length.
                        String invitationNumber = text.split(":")[0];
                        String invitationCode = text.split(":")[1];

                        String name = null;
                        String photoUri = null;

                        // Looks the sender up in the contacts to get a display name and photo URI;
                        // both stay null when there is no match or the lookup cursor is null.
                        Uri uri = Uri.withAppendedPath(
                                PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(phoneNumber));
                        Cursor currentCursor = cr.query(uri, new String[]{
                                PhoneLookup._ID, PhoneLookup.DISPLAY_NAME,
                                PhoneLookup.PHOTO_URI}, null, null, null);

                        if (currentCursor != null) {
                            if (currentCursor.getCount() > 0) {
                                currentCursor.moveToFirst();
                                name = currentCursor.getString(
                                        currentCursor.getColumnIndex(
                                                PhoneLookup.DISPLAY_NAME)); // contact name
                                photoUri = currentCursor.getString(currentCursor
                                        .getColumnIndex(PhoneLookup.PHOTO_URI)); // photo uri
                            }

                            currentCursor.close();
                        }

                        // Both the invitation number and the code must be exactly six characters
                        // long, as the pattern captures them.
                        if (invitationCode.length() == 6
                                && invitationNumber.length() == 6) {

                            this.getClass().getName();
                            String.format("phoneNumber: %s name: %s",
                                    phoneNumber, name);
                            this.getClass().getName();
                            String.format(
                                    "invitationNumber: %s invitationCode: %s",
                                    invitationNumber, invitationCode);
                            this.getClass().getName();
                            String.format("photoUri: %s", photoUri);

                            // Closed here because the return below skips the close after the loop.
                            c.close();
                            Intent actInvite = new Intent(context,
                                    InviteInfo.class);

                            // This path sends invitePhoneNumber and invitePhotoUri, while
                            // openGooglePlayInvite sends inviteEmail and invitePhotoUrl instead.
                            actInvite.putExtra("invitePhoneNumber", phoneNumber);
                            actInvite.putExtra("destName", name);
                            actInvite.putExtra("inviteCode", invitationNumber);
                            actInvite.putExtra("inviteToken", invitationCode);
                            actInvite.putExtra("invitePhotoUri", photoUri);

                            context.startActivity(actInvite);
                            return;
                        }
                    }

                } while (c.moveToNext());
            }

            c.close();

        } catch (Exception ex) {
            // Any failure during the search, such as a refused permission or a missing column,
            // ends it without opening an invite.
            this.getClass().getName();
            String.format("Could not get local records: %s", ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ZmApplication.onBackground();

        // application is set in onCreate; setting the task again restores the appCallback that
        // onStop cleared.
        if (application != null) {

            application.setActiveTask(appCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ZmApplication.onBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        AnalyticsTracker.endSession();

        // Once the screen is hidden, the application no longer holds this screen's callback.
        if (application != null) {
            application.setActiveTask(null);
        }
    }

    /**
     * Field initializers run during construction, before onCreate's body, so these objects exist
     * when onCreate registers them; each one is given this activity.
     */
    private Runnable appCallback = new SplashNextRunnable(SplashScreen.this);

    private View.OnClickListener signInClickListener = new SignInClickListener(
            SplashScreen.this);

    private View.OnClickListener signUpClickListener = new SignUpClickListener(
            SplashScreen.this);

    private View.OnClickListener inviteClickListener = new InviteClickListener(
            SplashScreen.this);

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 from openNextActivity is handled. A result code of 1 finishes the
        // splash, and any other result leaves it in place.
        switch (requestCode) {
            case 100:
                if (resultCode == 1) {
                    finish();
                }
                break;

            default:
                break;
        }
    }
}
