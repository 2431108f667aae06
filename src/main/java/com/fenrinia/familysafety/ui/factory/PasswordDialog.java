/*
 * Puts navigation behind a password prompt. The constructor reads the device's usePasswordWhere
 * property, and requestAccess then either navigates at once or shows a separate Holo-themed
 * AlertDialog with a password field. OK goes to PasswordOkListener, which calls checkValidation
 * and then runs onPasswordSuccess or navigateAfterAccess. A wrong or empty password opens a second
 * dialog whose OK rebuilds the prompt through WrongPasswordOkListener, and Cancel goes to
 * PasswordCancelListener. onStart and the cancel listener cast the context to Activity, so the
 * context must be an Activity there.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.PasswordValidator;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

public final class PasswordDialog extends AlertDialog {


    private String titleOverride = null;
    private String messageOverride = null;
    private String dialogType;
    Runnable onPasswordSuccess;
    Context context;
    String passwordScope;
    boolean finishOnCancel;
    private SettingsStore settingsStore;
    private DataStore accountStore;
    private String deviceId;
    private DeviceConfig deviceInfo;

    /**
     * onPasswordSuccess is left null, so after a correct password the dialog navigates by
     * passwordScope unless code in this package sets the callback first.
     */
    public PasswordDialog(final Context contextIn, final String dialogType) {
        super(contextIn);
        this.dialogType = dialogType;
        this.context = contextIn;
        this.finishOnCancel = false;
        this.messageOverride = null;
        this.titleOverride = null;

        this.settingsStore = SettingsFactory.create(this.context);
        this.accountStore = ApiClientFactory.create(this.context);
        // The device config is looked up by the id stored under the deviceId setting. Its
        // usePasswordWhere property is the dialog type that requestAccess protects, and null means
        // none is protected.
        this.deviceId = this.settingsStore.getSetting("deviceId");
        this.deviceInfo = this.accountStore.getItem(this.deviceId);
        this.passwordScope = this.deviceInfo.getCfgProperty("usePasswordWhere");

    }

    @Override
    protected void onStart() {
        // startSession casts the context to Activity, so a dialog built on any other context fails
        // here when it is shown.
        super.onStart();
        // analytics
        AnalyticsTracker.startSession((Activity) this.context);
        AnalyticsTracker.logEvent("open", "passwordDialog_actSelf");
    }


    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession();
    }


    public void requestAccess() {

        // A wipe dialog always asks for the password. Any other type asks only when passwordScope
        // equals dialogType exactly, case included: with scope "configScreen" and type
        // "configScreen" the prompt shows, while a null scope with the same type opens
        // SettingsScreen at once.
        if (this.dialogType.equalsIgnoreCase("wipeDialog")) {
            this.showPasswordInput();
        } else if (this.passwordScope == null || !this.passwordScope.equals(this.dialogType)) {
            this.navigateAfterAccess(this.dialogType);
        } else {
            this.showPasswordInput();
        }
    }

    /**
     * Each call builds a new prompt with an empty field, which is how WrongPasswordOkListener
     * starts a fresh attempt.
     */
    final void showPasswordInput() {
        final AlertDialog passwordDialog;

        passwordDialog = new AlertDialog.Builder(new ContextThemeWrapper(this.context,
                android.R.style.Theme_Holo_Light_Dialog)).create();

        if (this.titleOverride == null) {
            passwordDialog.setTitle(this.context.getString(R.string.enter_the_password));
        } else {
            passwordDialog.setTitle(this.titleOverride);
        }

        // The input, the layout and the description all hold this one params object, so each
        // carries the margins set last, (30, 15, 30, 20), when laid out.
        final LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        final LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText input = new EditText(this.context);
        final TextView txtDesc = new TextView(this.context);
        input.setLayoutParams(lp);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.requestFocus();

        lp.setMargins(20, 20, 20, 20);
        layout.setLayoutParams(lp);

        txtDesc.setTextColor(this.context.getResources().getColor(R.color.blue_c));
        lp.setMargins(30, 15, 30, 20);
        txtDesc.setLayoutParams(lp);
        if (this.messageOverride == null) {
            txtDesc.setText(this.context.getString(R.string.desc_password_popup));
        } else {
            txtDesc.setText(this.messageOverride);

        }

        // The description is placed above the input in the vertical layout.
        layout.addView(txtDesc);
        layout.addView(input);

        passwordDialog.setView(layout);

        // AlertDialog buttons dismiss the prompt after their listener runs, so after a failed
        // check only the wrong-password dialog is left on screen.
        passwordDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                this.context.getString(android.R.string.ok), new PasswordOkListener(this, input));
        passwordDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                this.context.getString(android.R.string.cancel), new PasswordCancelListener(
                        this));
        passwordDialog.show();
    }

    /**
     * Validates the entered password and shows the wrong-password dialog when it is
     * empty or invalid.
     *
     * @param password The password entry
     * @return the boolean
     */
    boolean checkValidation(final String password) {
        boolean isValid = false;

        // Null and empty input skip the validator and count as wrong. Each failing path shows the
        // wrong-password dialog once and returns false.
        if (password != null && !TextUtils.isEmpty(password)) {
            isValid = PasswordValidator.isPasswordValid(password, this.context);
            if (!isValid) {
                this.showWrongPassword();
            }

        } else {
            this.showWrongPassword();
        }

        return isValid;
    }

    /**
     * Only "configScreen", ignoring case, opens SettingsScreen; null and every other value open
     * Main. requestAccess passes dialogType here, and PasswordOkListener passes passwordScope.
     */
    final void navigateAfterAccess(final String dialogType) {
        if (dialogType == null) {
            this.openTimeline();
        } else {
            if (dialogType.equalsIgnoreCase("configScreen")) {
                AnalyticsTracker.logEvent("open", "passwordDialog_goToSettings");
                final Intent myIntent = new Intent(this.context, SettingsScreen.class);
                this.context.startActivity(myIntent);
            } else {
                this.openTimeline();
            }
        }
    }

    /**
     * Pressing OK in this dialog reopens the password prompt through WrongPasswordOkListener.
     */
    final void showWrongPassword() {
        final AlertDialog wrongPassword = new AlertDialog.Builder(this.context).create();
        wrongPassword.setTitle(this.context.getString(R.string.wrong_password));
        wrongPassword
                .setMessage(this.context.getString(R.string.you_entered_wrong_password));
        wrongPassword.setButton(DialogInterface.BUTTON_POSITIVE,
                this.context.getString(android.R.string.ok), new WrongPasswordOkListener(this));
        wrongPassword.show();
    }

    private void openTimeline() {
        AnalyticsTracker.logEvent("open", "passwordDialog_goToTimeline");
        final Intent myIntent = new Intent(this.context, Main.class);
        this.context.startActivity(myIntent);
    }
}
