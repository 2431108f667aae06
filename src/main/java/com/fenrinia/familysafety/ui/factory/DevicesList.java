/*
 * Builds a horizontal row of avatar slots from a device cursor and a stored JSON list of pending
 * invitations, and runs the dialogs and requests that remove or resend those invitations.
 * initialize must be called first, because it creates the inflater, the device store and the
 * settings store that the rebuild in populateAvatars reads. Each rebuild adds device avatars, then
 * invitation avatars, then empty "add" slots that fill the row up to the account's device limit.
 * The static helpers copy invitation fields into instance fields and hand this list to the
 * callback runnables, so the instance is the shared state between a request and its outcome.
 * sendSmsInvite and showInviteSentMessage read the recipient fields that resendInvitation stored.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.brarinix.fenrinia.api.invite.InviteManagerFactory;
import com.brarinix.fenrinia.api.invite.InviteService;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.appconfig.AppInfo;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.PackageConfigLoader;
import com.fenrinia.familysafety.general.SmsSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicesList extends LinearLayout {

    private LayoutInflater inflater;
    /**
     * Width of one slot, set in initialize to the screen width divided by maxDevices.
     */
    private int slotWidth = 0;
    private int slotHeight = 0;
    /**
     * Placeholder until initialize reads the account limit or falls back to 5.
     */
    private int maxDevices = 1;
    private int avatarPadding;
    private String selectedDeviceId;
    /**
     * Set to true only when addInvitedAvatars adds at least one invitation avatar; syncInvitations
     * does nothing while it is false.
     */
    private boolean hasInvites = false;
    private boolean showEmptySlots = true;
    private Cursor cursor;
    private List devices;
    /**
     * Length of the stored invitation array, counted during the rebuild and subtracted when sizing
     * the empty slots.
     */
    private int invitedCount = 0;
    /**
     * Holds the invite service from the latest operation; each sync, remove or resend replaces it.
     */
    InviteService request = null;
    private Integer deviceCount;
    private DataStore deviceStore;
    Context context;
    ProgressDialog removeDialog;
    ProgressDialog resendDialog;
    SettingsStore preferences;
    /**
     * Recipient and invitation fields copied from an invite's JSON by resendInvitation and
     * removeInvitation so that later calls on this list can read them.
     */
    String destName;
    String destPhone;
    String destEmail;
    String destProfile;
    String inviteToken;
    String inviteCode;
    DeviceConfig device;

    private Runnable inviteListCallback = new DevicesInvitesLoader(this);

    private OnClickListener avatarClickListener;
    private OnLongClickListener avatarLongClickListener;
    private OnClickListener emptySlotClickListener;

    /**
     * Each runnable below is built once with this list and passed to InviteManagerFactory by
     * removeInvitation or resendInvitation.
     */
    Runnable removeSuccessCallback = new DevicesRemoveInviteRunnable(this);

    Runnable removeFailureCallback = new DevicesErrorDialogRunnable(this);

    Runnable resendSuccessCallback = new DevicesLoadRunnable(this);

    Runnable resendFailureCallback = new DevicesDialogCloser(this);

    Runnable resendErrorCallback = new DevicesProgressHider(this);

    Runnable resendTimeoutCallback = new DevicesDialogHider(this);

    /**
     * Used when the view is inflated from XML; initialize must still be called before any avatars
     * can be built.
     */
    public DevicesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public DevicesList(Context context, Activity activity) {
        super(context);
        this.context = context;

    }

    /**
     * Shared by all instances; sendSmsInvite uses it to load the app info for the redirect URL.
     */
    private static PackageConfigLoader helper = new PackageConfigLoader();

    /**
     * A null context falls back to the view's own context. Slot width is screen width over the
     * device limit, for example 1080 px over 5 devices gives 216 px per slot.
     */
    public final void initialize(Context context, Cursor devicesCursor, boolean showEmptySlots) {
        this.context = context;
        this.cursor = devicesCursor;
        this.showEmptySlots = showEmptySlots;

        if (this.context == null){
            this.context = getContext();
        }

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        deviceStore = ApiClientFactory.create(this.context);
        preferences = SettingsFactory.create(this.context);
        // initialize padding
        avatarPadding = MapHelper.dpToPx(8, this.context);
        // A missing or non-numeric setting makes Integer.valueOf throw, so the limit falls back to
        // 5.
        try {
            maxDevices = Integer.valueOf(preferences.getSetting("accountMaxDevices"));
        } catch (Exception ex) {
            ex.printStackTrace();
            maxDevices = 5;
        }
        int screenWidth = MapHelper.getScreenSize(this.context)[0];
        // Integer division, so leftover pixels are dropped.
        slotWidth = screenWidth / maxDevices;
        slotHeight = MapHelper.dpToPx(60, this.context);

        populateAvatars();
    }

    /**
     * A null cursor is ignored and the previous cursor and views are kept.
     */
    public final void setCursor(Cursor devicesCursor) {
        if (devicesCursor != null) {
            this.cursor = devicesCursor;
            populateAvatars();
        }
    }

    /**
     * Rebuilds every child view from the cursor and the stored invitations. hasInvites is cleared
     * first so that it reflects only this rebuild.
     */
    public final void populateAvatars() {
        hasInvites = false;
        // A missing or closed cursor returns before any view is touched, so the old avatars stay
        // on screen.
        if(cursor == null || cursor.isClosed()){
            return;
        }

        if (cursor != null) {
            if (this.devices == null) {
                this.devices = new ArrayList();
            } else {
                this.devices.clear();
            }
            // Converts every row, leaving the cursor past the last row; the next rebuild rewinds
            // it with moveToFirst.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DeviceConfig device = (DeviceConfig) deviceStore.fromCursor(cursor);
                devices.add(device);
                cursor.moveToNext();
            }
            deviceCount = devices.size();
        }
        // With no devices the method returns before removeAllViews, so no invitation or empty
        // slots are drawn either.
        if (devices == null || devices.size() == 0) {
            return;
        }
        removeAllViews();

        Iterator iterator = devices.iterator();
        DeviceConfig device;
        DeviceAvatar avatar;
        while (iterator.hasNext()) {
            device = (DeviceConfig) iterator.next();
            avatar = createAvatar(device, false);
            // Selection is applied only after selectDevice has stored an id; matching ignores
            // case.
            if (selectedDeviceId != null) {
                if (device.getDeviceId().equalsIgnoreCase(selectedDeviceId)) {
                    avatar.setSelected(true);
                } else {
                    avatar.setSelected(false);
                }
            }
            // Listeners are attached only during a rebuild, so setters called afterwards take
            // effect on the next populateAvatars.
            if (avatarClickListener != null) {
                avatar.setOnClickListener(avatarClickListener);
            }
            if (avatarLongClickListener != null) {
                avatar.setOnLongClickListener(avatarLongClickListener);
            }
            addView(avatar);
        }
        // The order matters: addEmptySlots subtracts invitedCount, which addInvitedAvatars sets.
        addInvitedAvatars();
        addEmptySlots();
        invalidate();
    }

    /**
     * The id is stored so that later rebuilds keep the selection. The loop reaches index
     * childCount, where getChildAt returns null and the null check skips it. Avatars without a
     * device are skipped too.
     */
    public final void selectDevice(DeviceConfig device) {
        if (device != null) {
            selectedDeviceId = device.getDeviceId();
            int childCount = getChildCount();
            for (int i = 0; i <= childCount; i++) {
                DeviceAvatar avatar = (DeviceAvatar) getChildAt(i);
                if (avatar != null && avatar.getDevice() != null) {
                    if (avatar.getDevice().getDeviceId().equalsIgnoreCase(selectedDeviceId)) {
                        avatar.setSelected(true);
                    } else {
                        avatar.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Runs only after a rebuild has shown invitation avatars. It collects an inviteCode and
     * inviteToken pair from each stored entry that has both keys and sends them all in one
     * inviteContacts call. Entries missing either key are skipped, no call is made when none
     * qualify, and parse errors end the method silently.
     */
    public final void syncInvitations() {
        if (hasInvites && context != null) {
            if (preferences == null) {
                preferences = SettingsFactory.create(context);
            }
            try {
                String invitedJson = preferences.getSetting("invitedContactsSlots");
                JSONArray json;
                if (invitedJson == null) {
                    json = new JSONArray();
                } else {
                    json = new JSONArray(invitedJson);
                }
                request = InviteManagerFactory.create(context, null, inviteListCallback, null, null);

                List invites = new ArrayList();
                for (int i = 0; i <= json.length() - 1; i++) {
                    JSONObject invite = json.getJSONObject(i);

                    if (invite.has("inviteToken") && invite.has("inviteCode")) {
                        NameValuePair[] parameters = {new BasicNameValuePair("inviteCode", invite.getString("inviteCode")),
                                new BasicNameValuePair("inviteToken", invite.getString("inviteToken"))};
                        invites.add(parameters);
                    }
                }
                if (invites.size() > 0) {
                    request.inviteContacts(invites);
                }
            } catch (Exception ex) {
                getClass().getName();
            }
        }
    }

    /**
     * Slot count is maxDevices minus devices minus invitations: 5, 2 and 1 give two "add" slots,
     * and zero or a negative count gives none. Each slot is locked and gets emptySlotClickListener
     * when one is set.
     */
    private void addEmptySlots() {
        if (showEmptySlots) {
            int slots = maxDevices - deviceCount - invitedCount;
            if (slots > 0) {
                for (int i = 1; i <= slots; i++) {
                    DeviceAvatar emptySlot = (DeviceAvatar) inflater.inflate(R.layout.device_avatar, null);
                    emptySlot.setAvatarDrawable(context.getResources().getDrawable(R.drawable.ic_device_add));
                    emptySlot.setAvatarFrameBackground(getContext().getResources().getDrawable(R.drawable.device_slot_bg));
                    emptySlot.setDeviceName(context.getString(R.string.add));
                    emptySlot.setAvatarMargin(avatarPadding);
                    emptySlot.setBorderStyle(7);
                    emptySlot.lock();
                    emptySlot.setLayoutParams(new LinearLayout.LayoutParams(slotWidth, slotHeight));
                    if (emptySlotClickListener != null) {
                        emptySlot.setOnClickListener(emptySlotClickListener);
                    }
                    addView(emptySlot);
                }
            }
        }

    }

    /**
     * Returns the first child whose isLocked is true, or null. Every child is cast to
     * DeviceAvatar.
     */
    public final DeviceAvatar getSelectedAvatar() {
        for (int i = 0; i < getChildCount(); i++) {
            DeviceAvatar selected = (DeviceAvatar) getChildAt(i);
            if (selected.isLocked()) {
                return selected;
            }
        }
        return null;
    }

    /**
     * Invalid stored JSON leaves the array empty, so invitedCount becomes 0. invitedCount counts
     * every entry, including entries without destName that get no avatar. For example, 3 entries
     * with one lacking destName give invitedCount 3 but only 2 avatars.
     */
    private void addInvitedAvatars() {
        String invitedJson = preferences.getSetting("invitedContactsSlots");
        if (invitedJson != null) {
            JSONArray json = new JSONArray();
            try {
                json = new JSONArray(invitedJson);
            } catch (JSONException ex) {
                getClass().getName();
            }

            invitedCount = json.length();
            for (int i = 0; i <= json.length() - 1; i++) {
                try {
                    JSONObject invite = new JSONObject(json.get(i).toString());
                    String destName = invite.getString("destName");
                    DeviceAvatar invitedAvatar = createAvatar(null, true);
                    invitedAvatar.setDeviceName(destName);
                    // Keeps the raw invitation entry on the view under TAG_ONLINE_ID, next to the
                    // click listener attached below.
                    invitedAvatar.setTag(R.id.TAG_ONLINE_ID, json.get(i));
                    invitedAvatar.setOnClickListener(invitedAvatarClickListener);
                    addView(invitedAvatar);
                    hasInvites = true;
                } catch (JSONException ex) {
                    getClass().getName();
                }
            }
        }
    }

    /**
     * Without destName no dialog is shown. Otherwise the dialog offers remove, resend and cancel,
     * and each button listener gets this list and the invitation.
     */
    public final void showInviteOptions(final JSONObject invite) {

        String destName = "";
        try {
            destName = invite.getString("destName");
        } catch (JSONException ex) {
            getClass().getName();
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(true);
        alert.setTitle(R.string.invite_popup_avatar_title);
        String msg = context.getString(R.string.invite_popup_avatar_desc).replace("|name|", destName);
        alert.setMessage(msg);

        alert.setNeutralButton(R.string.remove, new DevicesDeleteInviteListener(this, invite, destName));
        alert.setPositiveButton(R.string.resend, new DevicesResendInviteListener(this, invite, destName));
        alert.setNegativeButton(R.string.cancel, new DevicesCancelListener(this));

        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Drops the stored invitation with the given token and rebuilds the avatars.
     */
    static void removeInvitedSlot(DevicesList list, String inviteToken) {
        try {
            String invitedJson = list.preferences.getSetting("invitedContactsSlots");
            JSONArray json;
            if (invitedJson == null) {
                json = new JSONArray();
            } else {
                json = new JSONArray(invitedJson);
            }
            JSONArray remaining = new JSONArray();
            for (int i = 0; i < json.length(); i++) {
                JSONObject invite = json.getJSONObject(i);
                // Entries without a token are always kept; equals against the given String matches
                // only a string token with the same text.
                if (!invite.has("inviteToken") || !invite.get("inviteToken").equals(inviteToken)) {
                    remaining.put(invite);
                }
            }
            // The filtered list is written back before the rebuild, so the removed invitation's
            // avatar disappears and its slot returns to the empty-slot count.
            list.preferences.putSetting("invitedContactsSlots", remaining.toString());
            list.populateAvatars();
        } catch (Exception ex) {
            list.getClass().getName();
        }
    }

    /**
     * Shows a progress dialog and asks the server to cancel the invitation.
     */
    static void removeInvitation(DevicesList list, JSONObject invite) {
        // Both keys are required; if either is missing, the method returns before any dialog or
        // request.
        try {
            list.inviteToken = invite.getString("inviteToken");
            list.inviteCode = invite.getString("inviteCode");
        } catch (JSONException ex) {
            list.getClass().getName();
            return;
        }
        // The dialog lives in a field rather than a local so that it stays reachable through the
        // list after this method returns. It cannot be cancelled by the user.
        list.removeDialog = null;
        list.removeDialog = new ProgressDialog(list.context);
        list.removeDialog.setMessage(list.context.getString(R.string.removing_invitation));
        list.removeDialog.setCancelable(false);
        list.removeDialog.setCanceledOnTouchOutside(false);
        list.removeDialog.show();
        list.request = InviteManagerFactory.create(list.context, null, list.removeSuccessCallback, null, list.removeFailureCallback);
        list.request.rejectInvite(list.inviteCode, list.inviteToken);
    }

    /**
     * Shows a progress dialog and sends the invitation again.
     */
    static void resendInvitation(DevicesList list, JSONObject invite) {
        try {
            // Phone and email are optional and become null when absent; name, profile, token and
            // code are required.
            list.destPhone = invite.has("destPhone") ? invite.getString("destPhone") : null;
            list.destEmail = invite.has("destEmail") ? invite.getString("destEmail") : null;
            list.destName = invite.getString("destName");
            list.destProfile = invite.getString("destProfile");
            list.inviteToken = invite.getString("inviteToken");
            list.inviteCode = invite.getString("inviteCode");
        } catch (JSONException ex) {
            list.getClass().getName();
            return;
        }
        list.resendDialog = null;
        list.resendDialog = new ProgressDialog(list.context);
        list.resendDialog.setMessage(list.context.getString(R.string.resending_invitation));
        list.resendDialog.setCancelable(false);
        list.resendDialog.setCanceledOnTouchOutside(false);
        list.resendDialog.show();
        // new Handler() binds to the calling thread's looper. The refresh runs after 3.5 seconds
        // whatever the request's outcome.
        new Handler().postDelayed(new DevicesRefreshOnDismissRunnable(list), 3500L);
        list.request = InviteManagerFactory.create(list.context, list.resendSuccessCallback, list.resendErrorCallback,
                list.resendTimeoutCallback, list.resendFailureCallback);
        // The recipient fields stored just above are passed on, so hasDestPhone and sendSmsInvite
        // see this invitation's values.
        list.request.createInviteWithStatus(list.destName, list.destEmail, list.destPhone, list.destProfile, "e");
    }

    /**
     * Derives a six digit code from the stored device id.
     */
    static Integer getInvitePhoneCode(DevicesList list) {
        // Without a settings store the code is 0. Otherwise the deviceId setting must parse as an
        // int; a fixed offset is added and the last six digits are kept. For example, "1000"
        // becomes 407219.
        Integer code;
        if (list.preferences == null) {
            code = 0;
        } else {
            String deviceId = list.preferences.getSetting("deviceId");
            String shifted = String.valueOf(Integer.parseInt(deviceId) + 406219);
            code = Integer.valueOf(shifted.substring(shifted.length() - 6, shifted.length()));
        }
        return code;
    }

    /**
     * An empty phone counts as absent; this choice selects the SMS or email wording in
     * showInviteSentMessage.
     */
    final boolean hasDestPhone() {
        return destPhone != null && destPhone.length() > 0;
    }

    /**
     * Fills the SMS template and sends it to destPhone. destName and token must be non-null,
     * because String.replace throws on a null replacement.
     */
    public final void sendSmsInvite(String token, Integer phoneCode) {
        // Does nothing without a context. The app info's category fills |appId| in the redirect
        // URL, and that URL, the name, the token and the code then fill the SMS template.
        if (context != null) {
            AppInfo appInfo = DevicesList.helper.loadAppInfo(context);
            String redirectUrl1 = context.getString(R.string.invite_url_redirect);
            String redirectUrl = redirectUrl1.replace("|appId|", String.valueOf(appInfo.category));
            String msg = context.getString(R.string.sms_invite_model).replace("|name|", destName).replace("|invitationUrlRedirect|",
                    redirectUrl).replace("|token|", token).replace("|phone|", String.valueOf(phoneCode));
            SmsSender smsSender = new SmsSender(context);
            smsSender.setPhoneNumber(destPhone);
            smsSender.setMessage(msg);
            smsSender.sendSms();
        }
    }

    /**
     * Chooses the SMS or email wording from the destPhone stored by the last resendInvitation,
     * then substitutes the given name for |name|.
     */
    public final void showInviteSentMessage(String destName) {
        String msg;
        String emailMessage = context.getString(R.string.popup_invitation_email_sent);

        if (hasDestPhone()) {
            msg = context.getString(R.string.popup_invitation_sms_sent);
        } else {
            msg = emailMessage;
        }
        msg = msg.replace("|name|", destName);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(true);
        alert.setTitle(R.string.contact_invitation);
        alert.setMessage(msg);

        alert.setNegativeButton(android.R.string.ok, new DevicesDismissListener(this));
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Every avatar gets the same frame, margin and slot size. Invitation avatars also get the red
     * profile drawable and the invite marker; device avatars keep whatever the layout provides.
     */
    private DeviceAvatar createAvatar(DeviceConfig device, boolean isInvite) {
        DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(R.layout.device_avatar, null);
        avatar.setDevice(device);
        avatar.setAvatarFrameBackground(getContext().getResources().getDrawable(R.drawable.device_slot_bg));
        avatar.setAvatarBackground(context.getResources().getDrawable(R.drawable.bg_avatar));
        avatar.setAvatarMargin(avatarPadding);
        avatar.setBorderStyle(3);
        if (isInvite) {
            avatar.setAvatarDrawable(getContext().getResources().getDrawable(R.drawable.ic_device_profile_red));
            avatar.setInviteVisible(isInvite);
        }
        avatar.setLayoutParams(new LinearLayout.LayoutParams(slotWidth, slotHeight));
        return avatar;
    }

    /**
     * Takes effect only on the next populateAvatars, which is where listeners are attached.
     */
    public final void setAvatarClickListener(OnClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public final void setEmptySlotClickListener(OnClickListener emptySlotClickListener) {
        this.emptySlotClickListener = emptySlotClickListener;
    }

    /**
     * Created during field initialisation with this list, and attached to every invitation avatar
     * in addInvitedAvatars.
     */
    private OnClickListener invitedAvatarClickListener = new DevicesItemClickListener(this);
}
