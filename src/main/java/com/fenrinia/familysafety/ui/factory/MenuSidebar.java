/*
 * Builds and drives the app's sliding side menu inside a DrawerLayout. Setup runs only when a
 * DrawerLayout is given. The constructor installs a SidebarDrawerToggle, wires the action-bar menu
 * button, inflates the menu frame and attaches item listeners. It also shows or hides the
 * monitoring, settings and web panel sections based on alert support and the device's user type,
 * then binds the two monitoring switches and registers refreshTask with the application. Alert
 * changes go through updateAlert, which stores the alert and starts a background sync.
 * closeMenuThen stores a pendingAction that the toggle runs once the drawer has closed.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.alert.AlertStore;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.AlertTypes;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.DirtyWordsAlertScreen;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.SpeedAlertScreen;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

import java.util.Calendar;
import java.util.List;

/**
 * Side menu kept in a <b>DrawerLayout</b>: shows the current device profile,
 * the monitoring switches and the menu entries.
 */
public final class MenuSidebar {

    /**
     * Root of the inflated menu_frame, used for most view lookups. It is set only in the
     * constructor's drawer branch, and populateDeviceInfo reads it without a check, so that method
     * needs a menu built with a drawer.
     */
    private View menuView;
    private LinearLayout settingsSectionLayout;
    private LinearLayout monitorsLayout;
    private RelativeLayout settingsLayout;
    private RelativeLayout proximityListLayout;
    private RelativeLayout homeListLayout;
    private RelativeLayout speedAlertsLayout;
    private RelativeLayout smsListLayout;
    private RelativeLayout upgradeLayout;
    private RelativeLayout sidebarLayout;
    private RelativeLayout webPanelLayout;
    private TextView monitoringTitle;
    private View actionBarView;

    /**
     * When this is null the constructor skips all setup, leaving most fields null; isDrawerOpen
     * dereferences it directly.
     */
    private DrawerLayout drawerLayout;
    Activity activity;
    Context context;
    /**
     * SidebarDrawerToggle narrows this image's width as the drawer slides, reusing its
     * LinearLayout params.
     */
    ImageView menuImage; //We get the image to make the Animation of the MenuButton :P

    private LayoutInflater inflater;

    private ActionBarDrawerToggle drawerToggle; //Listener for the SlideOutMenu Animations

    private AlertDialog webPanelDialog; //Dialog describing the web panel

    /**
     * Set only when a drawer is given; syncAlerts and the has and load alert queries do nothing
     * while it is null.
     */
    AlertStore alertStore;
    /**
     * Replaced by refreshDevice; AvatarProfileTask compares the tapped device's id against this
     * one.
     */
    DeviceConfig currentDevice; //The current device

    private SignInManager accountInfo;
    private ZmApplication app;
    ZmSwitch smsMonitorSwitch, speedAlertsSwitch;
    /**
     * May be null; toggleDrawer hides its panel, if shown, before opening the drawer.
     */
    private MessengerPanel sidebarHost;
    /**
     * Registered with ZmApplication.setRefreshTask at the end of setup.
     */
    public Runnable refreshTask = new MenuRefreshRunnable(this);

    public MenuSidebar(Context context, Activity activity, MessengerPanel sidebarHost,
                       DrawerLayout menu_drawerContainer, ImageView menu_sidedImage) {
        this.context = context;
        this.activity = activity;
        this.drawerLayout = menu_drawerContainer;
        this.menuImage = menu_sidedImage;
        this.sidebarHost = sidebarHost;

        if (drawerLayout != null) {

            app = (ZmApplication) this.activity.getApplication();
            alertStore = AlertManager.getInstance(context);
            accountInfo = this.app.getSignInManager();
            currentDevice = this.app.getDeviceInfo();

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            sidebarLayout = (RelativeLayout) this.activity.findViewById(R.id.menuSidebar);
            // The custom action bar view holds the menu button looked up below.
            actionBarView = this.activity.getActionBar().getCustomView();

            //Setting up the drawer, to animate.
            drawerLayout.closeDrawers();
            // The cast requires menuImage to sit in a LinearLayout; baseSize records its width
            // before any sliding.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuImage.getLayoutParams();
            float densityMultiplier = context.getResources().getDisplayMetrics().density;
            int baseSize = layoutParams.width;
            // The toggle subtracts from baseSize on each slide. For example, with density 2.0 and
            // the drawer fully open (offset 1), moveFactor is 5 and the margin is (int)(10 + 0.5)
            // = 10 px, so the width becomes baseSize − 10.
            drawerToggle = new SidebarDrawerToggle(this, this.activity, drawerLayout, densityMultiplier, layoutParams, baseSize);
            // The drawer's slide and close callbacks reach the toggle through this listener, which
            // is how pendingAction gets run.
            drawerLayout.setDrawerListener(drawerToggle);

            //The listener for the menuButton click event
            RelativeLayout menuButton = (RelativeLayout) actionBarView.findViewById(R.id.rlMenuButton);
            // Java runs field initializers before the constructor body, so menuButtonListener and
            // the other listener fields declared at the bottom already exist here.
            menuButton.setOnClickListener(menuButtonListener);

            // The frame is inflated with no parent and then added to the sidebar container by
            // hand.
            menuView = LayoutInflater.from(context).inflate(R.layout.menu_frame, null);
            sidebarLayout.addView(menuView);

            if(menuView != null)
            {
                monitoringTitle = (TextView) menuView.findViewById(R.id.tvTitleMonitoring);

                monitorsLayout = (LinearLayout) menuView.findViewById(R.id.llMonitors);
                settingsLayout = (RelativeLayout) menuView.findViewById(R.id.rlSettingsScreen);
                proximityListLayout = (RelativeLayout) menuView.findViewById(R.id.rlAlertsProximityList);
                homeListLayout = (RelativeLayout) menuView.findViewById(R.id.rlHomeList);
                speedAlertsLayout = (RelativeLayout) menuView.findViewById(R.id.rlSpeedAlerts);
                smsListLayout = (RelativeLayout) menuView.findViewById(R.id.rlSMSList);
                upgradeLayout = (RelativeLayout) menuView.findViewById(R.id.rlUpgradeButton);
                webPanelLayout = (RelativeLayout) menuView.findViewById(R.id.rlWebPanel);
                settingsSectionLayout = (LinearLayout) menuView.findViewById(R.id.llSettings);

                //Loads the listeners for every button
                if(settingsLayout != null) settingsLayout.setOnClickListener(settingsListener);
                // Each listener is attached only when the layout contains that item; missing items
                // are skipped.
                if(proximityListLayout != null) proximityListLayout.setOnClickListener(proximityListListener);
                if(speedAlertsLayout != null) speedAlertsLayout.setOnClickListener(speedAlertsListener);
                if(homeListLayout != null) homeListLayout.setOnClickListener(homeListListener);
                if(smsListLayout != null) smsListLayout.setOnClickListener(smsListListener);
                if(upgradeLayout != null) upgradeLayout.setOnClickListener(upgradeListener);
                if(webPanelLayout != null) webPanelLayout.setOnClickListener(webPanelListener);

                //Monitoring options are only shown when alerts are enabled.
                if(!SignInManager.isAlertsEnabled()){
                    // Alerts turned off hide both the monitors list and its title.
                    if(monitorsLayout != null) monitorsLayout.setVisibility(View.GONE);
                    if(monitoringTitle != null) monitoringTitle.setVisibility(View.GONE);
                } else {
                    if(monitorsLayout != null) monitorsLayout.setVisibility(View.VISIBLE);
                    if(monitoringTitle != null) monitoringTitle.setVisibility(View.VISIBLE);
                }

                try{
                    // The upgrade button visibility is set first, from the account type.
                    updateUpgradeButton();

                    // The user-type check runs after the alerts check, so it can hide the monitors
                    // again even when alerts are enabled.
                    if(menuView != null && webPanelLayout != null && settingsSectionLayout != null && monitorsLayout != null){
                        // The device config here comes from ApiClientFactory, not from the
                        // application's current device.
                        DeviceConfig currentConfig = ApiClientFactory.create(context).getDeviceItem();

                        RelativeLayout webPanelButton = (RelativeLayout) this.menuView.findViewById(R.id.rlWebPanel);

                        // With no config or no deviceUserType property, the visibility set above
                        // is kept.
                        if(currentConfig != null && currentConfig.getCfgProperty("deviceUserType") != null){
                            // Matching ignores case: "Parent" or "ADMIN" shows the web panel,
                            // settings and monitors, while any other value such as "child" hides
                            // all three.
                            if(!currentConfig.getCfgProperty("deviceUserType").
                                    equalsIgnoreCase("admin") && !currentConfig.getCfgProperty("deviceUserType").
                                    equalsIgnoreCase("parent")){
                                webPanelButton.setVisibility(View.GONE);
                                settingsSectionLayout.setVisibility(View.GONE);
                                monitorsLayout.setVisibility(View.GONE);
                            } else {
                                // Otherwise, show it.
                                webPanelButton.setVisibility(View.VISIBLE);
                                settingsSectionLayout.setVisibility(View.VISIBLE);
                                monitorsLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }catch(Exception e){
                }

                // The Handler binds to the constructing thread's Looper, and MenuUpdateRunnable
                // runs 200 ms later on that thread.
                new Handler().postDelayed(new MenuUpdateRunnable(this), 200);

                if(menuView != null) {
                    //Toggle buttons initialization
                    smsMonitorSwitch  = (ZmSwitch) menuView.findViewById(R.id.tbtnSmsMonitor);
                    // Both ids must resolve to ZmSwitch views, or the casts fail.
                    speedAlertsSwitch = (ZmSwitch) menuView.findViewById(R.id.tbtnSpeedAlerts);

                    // Each switch's checked-change listener is set before the first updateSwitches
                    // call below.
                    smsMonitorSwitch.setOnCheckedChangeListener(smsMonitorSwitchListener);
                    speedAlertsSwitch.setOnCheckedChangeListener(speedAlertsSwitchListener);

                    smsMonitorSwitch.updateImages();
                    speedAlertsSwitch.updateImages();

                    //Initial update of the switches
                    updateSwitches();
                    // Hands refreshTask to the application so it can trigger menu refreshes later.
                    ZmApplication.setRefreshTask(refreshTask);
                }
            }
        }
    }
    /**
     * Closes the menu.
     */
    public final void closeMenu() {
        // A plain close discards any action queued by closeMenuThen.
        this.closeDrawer(false);
    }
    /**
     * Closes the menu, dropping the pending action unless keepAction is set.
     */
    private void closeDrawer(boolean keepAction) {
        // Before setup, sidebarLayout is null and the call does nothing.
        if (sidebarLayout != null) {
            if (!keepAction) {
                // Clearing here stops an earlier queued action from running on this close.
                pendingAction = null;
            }
            drawerLayout.closeDrawer(sidebarLayout);
        }
    }

    /**
     * Closes the menu, but will run this runnable right after closing it.
     * @param action runs once the menu is closed
     */
    public final void closeMenuThen(Runnable action) {
        // The action is stored before closing so that the toggle's onDrawerClosed finds it; the
        // toggle clears it after running it once.
        pendingAction = action;
        closeDrawer(true);
    }

    /**
     * Toggles the menu, hiding the messenger panel before opening it.
     */
    public final void toggleDrawer() {
        // Does nothing when the menu was built without a drawer.
        if (sidebarLayout != null) {
            if (drawerLayout.isDrawerOpen(sidebarLayout)) {
                drawerLayout.closeDrawer(sidebarLayout);
            } else {
                if(sidebarHost != null && sidebarHost.isPanelShown()) {
                    // The messenger panel is hidden before opening, so the two are not shown
                    // together.
                    sidebarHost.hidePanel();
                }
                drawerLayout.openDrawer(sidebarLayout);
            }
        }
    }

    /**
     * Tells whether the items are openned and visible
     * @return if the drawer is open / showing.
     */
    public final boolean isDrawerOpen() {
        // Requires drawerLayout to be set, since it is used without a null check.
        return drawerLayout.isDrawerOpen(sidebarLayout);
    }

    /**
     * Populates all the deviceInfo, from the Image to the Name.
     */
    final void populateDeviceInfo() {
        // If the layout has no llDeviceAvatar, nothing is rebuilt.
        LinearLayout deviceAvatar = (LinearLayout) menuView.findViewById(R.id.llDeviceAvatar);
        if(deviceAvatar != null){
            LinearLayout deviceInfo = (LinearLayout) menuView.findViewById(R.id.llDeviceInfo);

            // Both text views have height 0 with weights 4 and 2, so the name gets two thirds of
            // llDeviceInfo's height and the role one third.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    4f);
            LinearLayout.LayoutParams roleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    2f);

            TextView nameText = new TextView(context);
            nameText.setSingleLine(true);
            nameText.setMaxLines(1);
            nameText.setTextColor(context.getResources().getColor(R.color.silver));
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            nameText.setLayoutParams(layoutParams);

            TextView roleText = new TextView(context);
            roleText.setTextColor(context.getResources().getColor(R.color.deep_pink));
            roleText.setGravity(Gravity.TOP | Gravity.LEFT);
            roleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            roleText.setLayoutParams(roleParams);

            nameText.setText(currentDevice.getName());
            // A new DeviceAvatar is inflated on each call, and the old one is removed further
            // down.
            DeviceAvatar image = (DeviceAvatar) inflater.inflate(R.layout.device_avatar, null);
            image.setDevice(currentDevice, 4);
            image.setDeviceName(null);

            // These are parallel arrays: the user type is matched against the values ignoring
            // case, and the text at the same index is shown. A match at values[2], for example,
            // displays texts[2].
            String[] rolValues = context.getResources().getStringArray(R.array.childAgeValuesArray);
            String[] rolTexts = context.getResources().getStringArray(R.array.childAgeArray);
            if (rolValues != null && rolTexts != null) {
                String rol = currentDevice.getCfgProperty("deviceUserType");
                // With no deviceUserType the previous name, role and avatar views are left in
                // place.
                if (rol != null) {
                    for (int i = 0; i < rolValues.length; ++i) {
                        // If no value matches, the role text stays empty but the name and avatar
                        // are still replaced.
                        if (rolValues[i].equalsIgnoreCase(rol)) {
                            roleText.setText(rolTexts[i]);
                            break;
                        }
                    }

                    // Clearing first keeps repeated calls from stacking duplicate views.
                    deviceInfo.removeAllViews();
                    deviceInfo.addView(nameText);

                    deviceInfo.addView(roleText);

                    // A tap on the avatar goes to AvatarClickListener, which leads to the profile
                    // screen.
                    image.setOnClickListener(avatarClickListener);

                    deviceAvatar.removeAllViews();
                    deviceAvatar.addView(image);
                }
            }
        }

    }

    /**
     * Re-reads the current device from the application and rebuilds the header; does nothing
     * without an activity.
     */
    public final void refreshDevice(){
        if (activity != null) {
            currentDevice = ((ZmApplication) activity.getApplication()).getDeviceInfo();
            populateDeviceInfo();
        }
    }

    /**
     * The update is posted through runOnUiThread, so this can be called off the UI thread. It does
     * nothing until both switches are bound.
     */
    public final void updateSwitches() {
        if (smsMonitorSwitch != null && speedAlertsSwitch != null) {
            activity.runOnUiThread(new SwitchesUpdateRunnable(this));
        }
    }

    /**
     * Each call starts a new thread, so calls made close together run their syncs at the same
     * time.
     */
    public final void syncAlerts() {
        if (alertStore != null) {
            new Thread(new AlertSyncRunnable(this)).start();
        }
    }

    /**
     * A new dialog is built on every call and replaces the field; the Holo light wrapper sets its
     * theme.
     */
    public final void showWebPanelDialog(){
        webPanelDialog = (new AlertDialog.Builder(
                new ContextThemeWrapper(this.context,
                        android.R.style.Theme_Holo_Light_Dialog))).create();
        webPanelDialog.setTitle(this.context.getString(R.string.webpanel_dialog_title));
        webPanelDialog.setMessage(this.context.getString(R.string.webpanel_dialog_desc));
        // The OK button gets a DismissDialogListener tied to this menu.
        webPanelDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.context.getString(android.R.string.ok), new DismissDialogListener(this));
        webPanelDialog.show();
    }

    /**
     * The menuView check also covers accountInfo, because both are set only when a drawer was
     * given.
     */
    public final void updateUpgradeButton() {
        if (menuView != null) {
            LinearLayout upgradeSection = (LinearLayout) this.menuView.findViewById(R.id.llUpgradeButton);
            // Free accounts see the upgrade section; other accounts have it removed from the
            // layout.
            if (accountInfo.isFreeAccount()) {
                upgradeSection.setVisibility(View.VISIBLE);
            } else {
                upgradeSection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stamps the alert with the current time and stores it, then syncs.
     * An alert without remote id gets status "n"; one with status "d" and no remote id is not stored.
     */
    void updateAlert(Alert alert) {
        // A null alert is ignored.
        if (alert != null) {
            // The creation time is stored as a string of epoch seconds, and the sync time is reset
            // to 0.
            alert.setCTime("" + Utils.epochSeconds(Calendar.getInstance()));
            alert.setSyncTime(0);
            // With an alert id the alert is always stored. Without an id, status "d" drops it, and
            // any other status is stored as status "n" with id "0".
            if (alert.getAlertId() != null || !"d".equals(alert.getStatus())) {
                if (alert.getAlertId() == null) {
                    alert.setStatus("n");
                    alert.setAlertId("0");
                }
                // After storing, syncAlerts starts a background thread to sync.
                AlertManager.getInstance(context).insertAndRefresh(alert, true);
                syncAlerts();
            }
        }
    }

    /**
     * Only the first entry of the active list is checked: if it has status "i", the result is
     * false even when later entries are not "i".
     */
    boolean hasDirtyWordsAlerts() {
        boolean found = false;
        if (alertStore != null) {
            // An empty or null list counts as no alert, and one turned off (i) as off.
            List alerts = alertStore.queryActiveList(AlertTypes.DIRTY_WORDS);
            found = alerts != null && alerts.size() > 0 && !"i".equals(((Alert) alerts.get(0)).getStatus());
        }
        return found;
    }

    /**
     * Same rule as hasDirtyWordsAlerts, applied to the speed alert type.
     */
    boolean hasSpeedAlerts() {
        boolean found = false;
        if (alertStore != null) {
            List alerts = alertStore.queryActiveList(AlertTypes.SPEED_ALERT);
            found = alerts != null && alerts.size() > 0 && !"i".equals(((Alert) alerts.get(0)).getStatus());
        }
        return found;
    }

    /**
     * Keeps the first speed alert in speedAlert.
     * @return whether one was found
     */
    boolean loadSpeedAlert() {
        boolean found = false;
        if (alertStore != null) {
            // Reads deleted alerts too, whereas hasSpeedAlerts skips them.
            List alerts = alertStore.queryList(AlertTypes.SPEED_ALERT);
            if (alerts != null && !alerts.isEmpty()) {
                // Only the first alert is kept. When none is found, speedAlert keeps its
                // previous value.
                speedAlert = (Alert) alerts.get(0);
                found = true;
            }
        }
        return found;
    }

    /**
     * The cast requires the hosting activity to be Main.
     */
    void openSpeedAlerts() {
        AnalyticsTracker.logEvent("clk", "slidingMenu_speedAlertBtn");
        ((Main) activity).showScreen(new SpeedAlertScreen());
    }

    /**
     * Keeps the first dirty words alert in dirtyWordsAlert.
     * @return whether one was found
     */
    boolean loadDirtyWordsAlert() {
        boolean found = false;
        if (alertStore != null) {
            // Uses queryList rather than queryActiveList, as in loadSpeedAlert.
            List alerts = alertStore.queryList(AlertTypes.DIRTY_WORDS);
            if (alerts != null && !alerts.isEmpty()) {
                // When none is found, dirtyWordsAlert keeps its previous value.
                dirtyWordsAlert = (Alert) alerts.get(0);
                found = true;
            }
        }
        return found;
    }

    /**
     * Like openSpeedAlerts, this requires the activity to be Main.
     */
    void openDirtyWordsAlerts() {
        AnalyticsTracker.logEvent("clk", "slidingMenu_dirtyWordsBtn");
        ((Main) activity).showScreen(new DirtyWordsAlertScreen());
    }

    //Alerts, pending action and listeners
    Alert speedAlert;
    /**
     * Filled by loadDirtyWordsAlert, just as speedAlert is filled by loadSpeedAlert.
     */
    Alert dirtyWordsAlert;
    /**
     * Set by closeMenuThen, cleared by closeDrawer(false), and run then cleared by the toggle in
     * onDrawerClosed.
     */
    Runnable pendingAction;
    private View.OnClickListener menuButtonListener = new ToggleMenuListener(this);
    private View.OnClickListener webPanelListener = new WebPanelListener(this);
    private CompoundButton.OnCheckedChangeListener speedAlertsSwitchListener = new SpeedCheckedListener(this);
    private CompoundButton.OnCheckedChangeListener smsMonitorSwitchListener = new DirtyWordsCheckedListener(this);
    /**
     * Public, so other code can attach it to avatar views; populateDeviceInfo uses it for its own
     * avatar.
     */
    public View.OnClickListener avatarClickListener = new AvatarClickListener(this);
    //Menu items listeners
    private View.OnClickListener proximityListListener = new AlertsMenuListener(this);
    private View.OnClickListener upgradeListener = new UpgradeMenuListener(this);
    private View.OnClickListener settingsListener = new SettingsMenuListener(this);
    private View.OnClickListener speedAlertsListener = new SpeedAlertsMenuListener(this);
    private View.OnClickListener smsListListener = new DirtyWordsMenuListener(this);
    private View.OnClickListener homeListListener = new HomeMenuListener(this);
    /**
     * Static and shared by every menu. The toggle truncates slideOffset × 5 to an int, so the
     * image width changes in steps: offsets below 0.2 give 0, and 0.5 gives 2, which at density
     * 1.5 is (int)(3 + 0.5) = 3 px narrower.
     */
    static int slideFactor = 5;

}
