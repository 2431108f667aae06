/*
 * Builds a custom action bar for its host activity and, in mode 0, a slide-down messenger panel
 * beneath it, where the user picks one of four built-in messages or a saved one, or types a new
 * one, and sends it as a Notification. A constructor records the host and mode, then setupViews
 * wires the views to listener classes in this package, which read the panel's package-private
 * fields directly. A send goes through SendClickListener and then sendMessageAsync on a worker
 * thread. The two tasks handed to ZmApplication either reset the controls or, on completion, save
 * the typed text and rebuild the list. The static slideDistance and pendingMessage are shared by
 * every panel.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceActivity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.PredefinedMessageAdapter;
import com.fenrinia.familysafety.adapters.items.TitleItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.notification.LocalStore;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Class MessengerPanel.
 */
public final class MessengerPanel {

    /**
     * The settings key of the saved predefined messages.
     */
    private final String predefKey = "predefMessage";

    /**
     * The mode.
     */
    private int mode = 0;

    /**
     * The panic click listener.
     */
    public View.OnClickListener panicClickListener = new PanicClickListener(
            this);

    /**
     * The slide distance in pixels.
     */
    private static int slideDistance;

    /**
     * The duration of the animation that hides the panel.
     */
    private static int hideDuration = 200;

    /**
     * The duration of the animation that shows the panel.
     */
    private static int showDuration = 600;

    /**
     * The slide-up animation that hides the panel.
     */
    private TranslateAnimation hideAnimation;

    /**
     * The bouncing slide-down animation that shows the panel.
     */
    private TranslateAnimation showAnimation;

    /**
     * The messenger wrapper.
     */
    LinearLayout messengerWrapper;

    /**
     * The drawer layout.
     */
    DrawerLayout drawerLayout;

    /**
     * The action bar.
     */
    private ActionBar actionBar;

    /**
     * The side menu.
     */
    private MenuSidebar menuSidebar;

    /**
     * The chat button.
     */
    ImageView chatButton;

    /**
     * The back layout.
     */
    private LinearLayout backLayout;

    /**
     * The progress layout.
     */
    LinearLayout progressLayout;

    /**
     * The context.
     */
    Context context;

    /**
     * The activity.
     */
    Activity activity;

    /**
     * The fragment activity.
     */
    FragmentActivity fragmentActivity;

    /**
     * The Pref activity.
     */
    PreferenceActivity prefActivity;

    /**
     * The message input.
     */
    EditText messageInput;

    /**
     * The pending message.
     */
    static Notification pendingMessage = null;

    /**
     * The Predefined message adapter.
     */
    PredefinedMessageAdapter predefAdapter;

    /**
     * The Predef messages.
     */
    private ArrayList predefMessages = new ArrayList();

    /**
     * The Message send button.
     */
    TextView sendButton;

    /**
     * The Send progress.
     */
    ProgressBar sendProgress;

    /**
     * The Message service.
     */
    LocalStore messageService;

    /**
     * The settings store.
     */
    private SettingsStore settingsStore;

    /**
     * The action bar view.
     */
    private View actionBarView;

    /**
     * The predef list.
     */
    ListView predefList;

    /**
     * The type of the owning activity.
     */
    int contextType = 0;


    /**
     * Used from a plain Activity. The mode is fixed at 1, so only the back-style action bar is
     * built and no messenger views exist. If either argument is null nothing is set and every view
     * field stays null, so showPanel and hidePanel do nothing and isPanelShown returns false.
     */
    public MessengerPanel(final Activity activity, final Context context) {
        if (activity != null && context != null) {
            this.activity = activity;
            this.context = context;

            this.mode = 1;
            this.contextType = 0;

            // getActionBar returns null when the activity has no action bar, and setupViews then
            // builds only the animations.
            this.actionBar = this.activity.getActionBar();
            this.setupViews();
        }
    }


    /**
     * Used from a FragmentActivity, where the caller picks the mode: 0 builds the main bar with
     * the drawer and messenger panel, 1 the back bar, and any other value leaves the action bar
     * alone. contextType 2 makes setupViews and BackClickListener use fragmentActivity.
     */
    public MessengerPanel(final FragmentActivity activity, final Context context, final int mode) {
        if (activity != null && context != null) {
            this.fragmentActivity = activity;
            this.context = context;

            this.mode = mode;
            this.contextType = 2;

            this.actionBar = this.fragmentActivity.getActionBar();
            this.setupViews();
        }
    }


    /**
     * Setup slide animations and views.
     */
    private void setupViews() {

        // The value is kept in a static field, so every panel shares the last value computed. It
        // is set before the animations below are built with it.
        MessengerPanel.slideDistance = MapHelper.dpToPx(250, this.context);

        // setup the animations
        this.showAnimation = new TranslateAnimation(0, 0, -1 * MessengerPanel.slideDistance, 0);
        // showAnimation slides in from slideDistance above its place with a bounce, over
        // showDuration (600 ms), and showPanel runs it. setFillAfter keeps the end position after
        // the animation stops.
        this.showAnimation.setInterpolator(new BounceInterpolator());
        this.showAnimation.setDuration(MessengerPanel.showDuration);
        this.showAnimation.setFillAfter(true);

        // hideAnimation slides up by slideDistance over hideDuration (200 ms), and hidePanel runs
        // it. PanelHideListener clears the kept end transform afterwards.
        this.hideAnimation = new TranslateAnimation(0, 0, 0, -1 * MessengerPanel.slideDistance);
        this.hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.hideAnimation.setDuration(MessengerPanel.hideDuration);
        this.hideAnimation.setFillAfter(true);

        // setup the views
        if (this.actionBar != null) {

            // The two branches fill different fields; apart from actionBarView, a method that
            // needs one mode's views finds them null in the other mode.
            switch (this.mode) {
                case 0:
                    if (this.contextType == 1) {
                        getClass().getName();
                        break;
                    }
                    if (this.contextType == 0) {
                        this.activity.getApplication();
                    } else {
                        this.fragmentActivity.getApplication();
                    }

                    // These task fields are declared lower in the class, but instance initializers
                    // run before any constructor body, so they are already set here.
                    ZmApplication.setSendResetTask(this.sendResetTask);
                    ZmApplication.setSendCompleteTask(this.sendCompleteTask);

                    // Both stores must exist before setupPredefList runs below, because
                    // buildPredefMessages reads saved messages from settingsStore and
                    // SendClickListener later saves through messageService.
                    this.messageService = StoreFactory.createStore(this.context);
                    this.settingsStore = SettingsFactory.create(this.context);

                    // slide main layout
                    this.actionBar.setCustomView(R.layout.actionbar_main);
                    // setDisplayOptions with a single flag replaces every display option, so only
                    // the custom view shows and the default title and home items are turned off.
                    this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    this.actionBarView = this.actionBar.getCustomView();

                    if (this.context != null) {
                        if (this.contextType == 0) {
                            // drawerLayout must be found here, because the messenger wrapper is
                            // looked up inside it below and PanelHideListener reaches
                            // content_frame through it.
                            this.drawerLayout = (DrawerLayout) this.activity.findViewById(R.id.drawer_layout);
                            this.progressLayout = (LinearLayout) this.activity.findViewById(R.id.llProgressChat);
                        } else {
                            this.drawerLayout = (DrawerLayout) this.fragmentActivity.findViewById(R.id.drawer_layout);
                            this.progressLayout = (LinearLayout) this.fragmentActivity.findViewById(R.id.llProgressChat);
                        }

                        final ImageView indicatorView = (ImageView) this.actionBarView.findViewById(R.id.ivIndicatorDrawer);
                        // MenuSidebar gets whichever activity owns the panel; showPanel later asks
                        // it whether the drawer is open and closes the drawer before sliding the
                        // messenger in.
                        this.menuSidebar = new MenuSidebar(this.context, (this.contextType == 0) ? this.activity : this.fragmentActivity, this, this.drawerLayout, indicatorView);

                        final TextView panicButton = (TextView) this.actionBarView.findViewById(R.id.tvBtnPanic);
                        if (panicButton != null) {
                            panicButton.setOnClickListener(this.panicClickListener);
                        }

                    }

                    // slide messenger layout
                    this.messengerWrapper = (LinearLayout) this.drawerLayout.findViewById(R.id.llFamilyMessengerWrapper);

                    // Without the wrapper in the layout the chat, input, list and send views stay
                    // null, and showPanel and hidePanel do nothing because they check the wrapper
                    // first.
                    if (this.messengerWrapper != null) {
                        // The chat button lives in the action bar's custom view, not inside the
                        // wrapper.
                        this.chatButton = (ImageView) this.actionBarView.findViewById(R.id.ivBtnChat);
                        // ChatToggleListener hides the panel when it is shown; otherwise it swaps
                        // the chat button for the progress layout and calls showPanel, and
                        // PanelShowListener swaps them back when the slide starts.
                        this.chatButton.setOnClickListener(new ChatToggleListener(this));

                        if (this.messengerWrapper != null) {
                            // SendClickListener, SendCompleteTask and SendStateResetter use these
                            // four views with no null checks, so they must be present in the
                            // layout whenever the wrapper is.
                            this.messageInput = (EditText) this.messengerWrapper.findViewById(R.id.etMessenger);
                            this.predefList = (ListView) this.messengerWrapper.findViewById(R.id.lvPredef);
                            this.sendButton = (TextView) this.messengerWrapper
                                    .findViewById(R.id.ivMessengerButtonSend);
                            this.sendProgress = (ProgressBar) this.messengerWrapper.findViewById(R.id.pbMessenger);

                            this.sendButton.setOnClickListener(this.sendClickListener);

                            // populate the messages
                            this.setupPredefList();
                        }
                    }
                    break;

                case 1: // back layout
                    this.actionBar.setCustomView(R.layout.actionbar_back);
                    this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    this.actionBarView = this.actionBar.getCustomView();

                    this.backLayout = (LinearLayout) this.actionBarView.findViewById(R.id.rlMain);
                    // BackClickListener finishes the activity selected by contextType; with the
                    // two constructors here that is activity for 0 and fragmentActivity for 2.
                    this.backLayout.setOnClickListener(new BackClickListener(this));
                    // set the icon
                    final int icon = this.context.getApplicationInfo().icon;
                    final Drawable dr = this.context.getResources().getDrawable(icon);
                    ImageView iconView;
                    iconView = (ImageView) this.actionBarView.findViewById(R.id.ivMainIcon);
                    if (iconView != null) {
                        iconView.setImageDrawable(dr);
                    }
                    break;

                // Any other mode leaves the action bar as it was and builds no views.
                default:
                    break;
            }
        }
    }


    /**
     * Checks if is panel shown.
     *
     * @return true, if is panel shown
     */
    public boolean isPanelShown() {
        // isShown is true only when the wrapper and all its ancestors are visible and it is
        // attached to a window. A panel set to GONE by PanelHideListener therefore reports false,
        // and so does a panel with no wrapper.
        return this.messengerWrapper == null ? false : this.messengerWrapper.isShown();
    }


    /**
     * Show panel.
     */
    public void showPanel() {
        // All four are required because PanelShowListener touches chatButton, progressLayout and
        // messengerWrapper as soon as the animation starts.
        if (this.messengerWrapper != null && this.chatButton != null
                && this.progressLayout != null && this.showAnimation != null) {

            // Closes an open drawer before the panel slides in.
            if (this.menuSidebar != null && this.menuSidebar.isDrawerOpen()) {
                this.menuSidebar.closeMenu();
            }

            this.messengerWrapper.requestFocus();
            this.messengerWrapper.startAnimation(this.showAnimation);
            // A new PanelShowListener is attached on each call and replaces the previous one on
            // the shared showAnimation.
            this.showAnimation.setAnimationListener(new PanelShowListener(this));
        }
    }


    /**
     * Hide panel.
     */
    public void hidePanel() {
        if (this.messengerWrapper != null && this.hideAnimation != null) {
            this.messengerWrapper.startAnimation(this.hideAnimation);
            // PanelHideListener sets the wrapper to GONE and makes content_frame clickable again
            // once the slide-up ends.
            this.hideAnimation.setAnimationListener(new PanelHideListener(this));
        }
    }


    /**
     * Sets up the predef list.
     */
    final void setupPredefList() {
        // The same list object goes to both the adapter and the click listener, so a list position
        // indexes the item whose title is copied into the input.
        final ArrayList items = this.buildPredefMessages();

        // A new adapter is built on every call, which lets SendCompleteTask call this again after
        // a save so the new message appears.
        this.predefAdapter = new PredefinedMessageAdapter(this.context, items);
        this.predefList.setAdapter(this.predefAdapter);

        this.predefList.setOnItemClickListener(new PredefItemClickListener(this, items));
    }


    /**
     * Gets the list item view.
     *
     * @param id the id
     * @param lv the list view
     * @return the list item view
     */
    public static View getListItemView(final int id, final ListView lv) {
        // Maps an adapter position to a child index. Example: first visible position 10 with five
        // children gives last 14, so id 12 returns child 2, while id 20 is out of range.
        final int first = lv.getFirstVisiblePosition();
        final int last = first + lv.getChildCount() - 1;

        if (id >= first && id <= last) {
            return lv.getChildAt(id - first);
        } else {
            // A row out of sight has no child view, so the adapter builds a new one for that
            // position; a visible child must not be reused for it.
            return lv.getAdapter().getView(id, null, lv);
        }
    }


    /**
     * Hide keyboard.
     */
    final void hideKeyboard() {
        // messageInput is non-null only after setupViews found the messenger views in mode 0.
        final InputMethodManager imm = (InputMethodManager) this.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.messageInput.getWindowToken(), 0);
    }


    /**
     * Send message async.
     */
    protected final void sendMessageAsync() {
        // MessageSyncTask prepares a Looper on the new worker thread and then turns on syncing in
        // messageService, keeping that work off the UI thread.
        new Thread(new MessageSyncTask(this)).start();
    }


    /**
     * Builds the predef messages.
     *
     * @return the array list
     */
    private ArrayList buildPredefMessages() {
        final JSONArray predef;
        // A null setting means nothing has been saved yet, and then only the four built-in
        // messages are returned.
        final String messages = this.settingsStore.getSetting(this.predefKey);

        // The field list is cleared and refilled in place, so adapters and listeners built from
        // earlier calls see the new contents, and saveCustomMessage checks duplicates against it.
        this.predefMessages.clear();
        this.predefMessages.add(new TitleItem(this.context.getResources().getString(R.string.messenger_default_1)));
        this.predefMessages.add(new TitleItem(this.context.getResources().getString(R.string.messenger_default_2)));
        this.predefMessages.add(new TitleItem(this.context.getResources().getString(R.string.messenger_default_3)));
        this.predefMessages.add(new TitleItem(this.context.getResources().getString(R.string.messenger_default_4)));

        if (messages == null) {
            return this.predefMessages;
        }

        try {
            predef = new JSONArray(messages);
            for (int i = 0; i < predef.length(); i++) {
                // Empty strings in the saved array are skipped, so they never appear as blank
                // rows.
                if (!predef.getString(i).isEmpty()) {
                    this.predefMessages.add(new TitleItem(predef.getString(i)));
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // The returned list is the predefMessages field itself.
        return this.predefMessages;
    }


    /**
     * Save custom message.
     */
    protected final void saveCustomMessage() {

        if (this.messageInput != null) {
            // The text is read from the input here, so SendCompleteTask must call this method
            // before it clears the field.
            String message = this.messageInput.getText().toString();
            JSONArray predef;
            final ArrayList items = new ArrayList();

            try {
                final String curSetting;
                curSetting = this.settingsStore.getSetting(this.predefKey);
                if (curSetting == null) {
                    predef = new JSONArray();
                } else {
                    predef = new JSONArray(curSetting);
                }

                // Saved entries are copied into items while they are compared with the message,
                // ignoring case, and a match returns with nothing written. Example: saved ["Home
                // soon"] with message "home soon" returns at index 0.
                for (int i = 0; i < predef.length(); i++) {
                    items.add(predef.get(i).toString());
                    if (message.equalsIgnoreCase(predef.get(i).toString())) {
                        return;
                    }
                }

                // predefMessages also holds the four built-in titles, so a message equal to any of
                // them, ignoring case, is not saved either.
                final Iterator i = this.predefMessages.iterator();
                while (i.hasNext()) {
                    if (message.equalsIgnoreCase(((TitleItem) i.next()).getTitle())) {
                        return;
                    }
                }

                // Drops the oldest entry when five or more are stored. Example: saved a to e with
                // message f leaves items b to e, and the array written below is [b, c, d, e, f].
                if (predef.length() >= 5) {
                    items.remove(0);
                }

                // The array is rebuilt from items rather than appended to, so the removal above is
                // carried into the stored value.
                predef = new JSONArray();
                for (int j = 0; j < items.size(); j++) {
                    predef.put(items.get(j).toString());
                }

                predef.put(message);
                this.settingsStore.putSetting(this.predefKey, predef.toString());
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The sendClickListener.
     */
    private View.OnClickListener sendClickListener = new SendClickListener(this);

    /**
     * The send complete task.
     */
    private final Runnable sendCompleteTask = new SendCompleteTask(this);

    /**
     * The send reset task.
     */
    private final Runnable sendResetTask = new SendStateResetter(this);

    /**
     * Returns the action bar view.
     *
     * @return View
     */

    public View getActionBarView() {
        // Null when the activity had no action bar, or when the mode matched neither branch in
        // setupViews.
        return this.actionBarView;
    }

    /**
     * Gets the side menu.
     *
     * @return the side menu
     */
    public MenuSidebar getMenuSidebar() {
        // Only mode 0 creates the side menu; in any other mode this is null.
        return this.menuSidebar;
    }

    /**
     * Sets the action bar icon.
     *
     * @param idIcon the new action bar icon
     */
    public void setActionBarIcon(final int idIcon) {
        // Takes effect only in mode 1, where the back bar's ivMainIcon view exists.
        final Drawable dr = this.context.getResources().getDrawable(idIcon);
        if (dr != null && this.mode == 1) {
            ImageView iconView;
            if (dr == null) {

            } else {
                iconView = (ImageView) this.actionBarView.findViewById(R.id.ivMainIcon);
                if (iconView != null) {
                    iconView.setImageDrawable(dr);
                }
            }
        }
    }

    /**
     * Sets the action bar title.
     *
     * @param resId the new action bar title
     */
    public void setActionBarTitle(final int resId) {
        // In mode 1 the text goes into tvTitle and also into tvTitleWithSubTitle, but the second
        // view is updated only when tvTitle is found.
        if (this.context != null) {
            final String title = this.context.getString(resId);
            if (title != null && this.mode == 1) {
                TextView textView;
                if (title == null) {
                    final int labelId = this.context.getApplicationInfo().labelRes;
                    textView = (TextView) this.actionBarView.findViewById(R.id.tvTitle);
                    textView.setText(this.context.getString(labelId));
                } else {
                    textView = (TextView) this.actionBarView.findViewById(R.id.tvTitle);
                    if (textView != null) {
                        textView.setText(title);
                        textView = (TextView) this.actionBarView.findViewById(R.id.tvTitleWithSubTitle);
                        if (textView != null) {
                            textView.setText(title);
                        }
                    }
                }
            }
        }
    }

    /**
     * Show select contacts instead of fixed title.
     */
    public void showSelectContactsSubtitle() {
        if (this.context != null) {

            // Only mode 1 is affected. The subtitle text is set on tvSubTitle, tvTitle is hidden
            // and the llText container is made visible.
            final String subtitle = this.context.getString(R.string.select_contacts_sms);
            if (subtitle != null && this.mode == 1) {
                TextView textView;
                if (subtitle == null) {
                    final int labelId = this.context.getApplicationInfo().labelRes;
                    textView = (TextView) this.actionBarView.findViewById(R.id.tvSubTitle);
                    textView.setText(this.context.getString(labelId));
                } else {
                    textView = (TextView) this.actionBarView.findViewById(R.id.tvSubTitle);
                    if (textView != null) {
                        textView.setText(subtitle);
                        textView = (TextView) this.actionBarView.findViewById(R.id.tvTitle);
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }

                        final LinearLayout llTitle = (LinearLayout) this.actionBarView.findViewById(R.id.llText);
                        if (llTitle != null) {
                            llTitle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

    }
}
