package com.brarinix.fenrinia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brarinix.fenrinia.api.account.RegistrationHelper;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.invite.InviteManager;
import com.brarinix.fenrinia.api.invite.InviteManagerFactory;
import com.brarinix.fenrinia.api.notification.LocalStore;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.service.ManagementLocationListener;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.WebViewActivity;
import com.fenrinia.familysafety.ui.ZmDialogActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The api requests against the stand-in server of stubs/server, run as a child process on a free
 * port of 127.0.0.1. One app plays two phones of a family: a new phone is this app with its
 * stored data wiped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerExchangeTest {

    private Context context;
    private SettingsStore settings;
    private String email;

    /**
     * Stores the code of the callback that ran, numbered as SignInManager numbers them.
     */
    static final class Callback implements Runnable {
        /**
         * A one-element array, so the callback's write is visible to the test that created it.
         */
        private final int[] result;
        private final int code;

        Callback(int[] result, int code) {
            this.result = result;
            this.code = code;
        }

        @Override
        public void run() {
            result[0] = code;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class. Tests stay apart through fresh emails.
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Drops the daos kept across tests before each test.
        TestServer.dropProcessWideDaos();
        context = RuntimeEnvironment.getApplication();
        settings = SettingsFactory.create(context);
        // Granted so the device id that newPhone sets can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A fresh address per test keeps the accounts of earlier tests on the same server apart.
        email = "parent" + System.nanoTime() + "@example.com";
    }

    /**
     * A phone with nothing stored but the server addresses.
     */
    private void newPhone(String imei) throws Exception {
        // Clearing settings also drops deviceId and deviceKey. pointAt then restores the server
        // addresses, so the order matters.
        DaoProvider.getSettingDao(context).deleteAll();
        DaoProvider.getDeviceDao(context).deleteAll();
        DaoProvider.getReadingDao(context).deleteAll();
        DaoProvider.getNotificationDao(context).deleteAll();
        TestServer.pointAt(settings);
        // Each phone gets its own device id, for example ...001 for the first and ...002 for the
        // second.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    /**
     * Signs up or in as SignInManager does; returns 1 for success, 2 failure, 3 a wrong password,
     * 4 no free slot.
     */
    private int register(String command, String password) throws Exception {
        // Stays 0 if no callback ran during register.
        int[] result = {0};
        RegistrationHelper helper = new RegistrationHelper(context, new Callback(result, 1),
                new Callback(result, 2), new Callback(result, 3), new Callback(result, 4));
        helper.setEmail(email);
        helper.setPassword(password);
        // Keeps the last seven digits of nanoTime, for example 123456789012 gives "UID6789012".
        helper.setUid("UID" + System.nanoTime() % 10000000);
        helper.setParam("data", "{\"token\":\"\",\"phone\":\"\"}");
        helper.setParam("userInfo", "{}");
        helper.register(command);
        // Read right after the call, so a callback must have run before register returned.
        return result[0];
    }

    /**
     * Signs up a first phone, then signs in a second one; returns the first phone's id and key.
     */
    private String[] twoPhones() throws Exception {
        newPhone("350000000000001");
        assertEquals(1, register("signup", "secret"));
        // Saved before newPhone wipes them, so usePhone can restore the first phone.
        String[] first = {settings.getSetting("deviceId"), settings.getSetting("deviceKey")};
        newPhone("350000000000002");
        assertEquals(1, register("signin", "secret"));
        return first;
    }

    private void usePhone(String[] phone) throws Exception {
        // Wipes the second phone's data, then takes the first phone's id and key, so later
        // requests act as the first phone.
        newPhone("350000000000001");
        settings.putSetting("deviceId", phone[0]);
        settings.putSetting("deviceKey", phone[1]);
    }

    @Test
    public void secondPhoneSignsInToTheAccountOnlyWithItsPassword() throws Exception {
        newPhone("350000000000001");
        assertEquals(1, register("signup", "secret"));
        String first = settings.getSetting("deviceId");
        newPhone("350000000000002");

        // On the same new phone, a wrong password returns 3 before the right one returns 1.
        assertEquals(3, register("signin", "wrong"));
        assertEquals(1, register("signin", "secret"));

        assertNotEquals(first, settings.getSetting("deviceId"));
        assertNotNull(settings.getSetting("deviceKey"));
        // getAll sees both phones of the account.
        assertEquals(2, ApiClientFactory.create(context).getAll().size());
    }

    @Test
    public void invitationCreatedByOnePhoneIsValidatedWithItsCodeAndToken() throws Exception {
        newPhone("350000000000001");
        assertEquals(1, register("signup", "secret"));
        String inviter = settings.getSetting("deviceId");
        int[] result = {0};
        InviteManager sender = new InviteManager(context, new Callback(result, 1), null, null, new Callback(result, 2));
        sender.createInvite("Anna", null, "5551234", "child");
        // a manager that another screen makes meanwhile leaves the sender its callbacks
        InviteManagerFactory.create(context, null, null, null);
        // The sender's callbacks are posted to the main looper, so waitFor has to run it.
        waitFor(result);
        assertEquals(1, result[0]);
        String token = sender.getSessionId();
        // The code is the last six digits of deviceId + 406219 with leading zeros dropped. For
        // example, id 600000 gives 1006219, then "006219", then 6219.
        String shifted = String.valueOf(Integer.parseInt(inviter) + 406219);
        String code = String.valueOf(Integer.parseInt(shifted.substring(shifted.length() - 6)));

        newPhone("350000000000002");
        // Reset so that waitFor waits for the receiver's own callback.
        result[0] = 0;
        InviteManager receiver = new InviteManager(context, null, new Callback(result, 1), new Callback(result, 3),
                new Callback(result, 2));
        receiver.validateInvite(code, token);
        waitFor(result);

        assertEquals(1, result[0]);
        assertEquals("Anna", receiver.getDestName());
        assertEquals("child", receiver.getProfile());
        // getSender is the id that SignUpIntentRunnable stores as pendingPanicDeviceId.
        assertEquals(inviter, receiver.getSender());
    }

    @Test
    public void readingOfOnePhoneReachesTheOther() throws Exception {
        String[] first = twoPhones();
        String second = settings.getSetting("deviceId");
        Location fix = new Location("gps");
        fix.setLatitude(45.5);
        fix.setLongitude(9.25);
        fix.setTime(System.currentTimeMillis());
        // The fix is taken while the second phone's id and key are set, so the reading belongs to
        // the second phone.
        new ManagementLocationListener(context).onLocationChanged(fix);
        StoreFactory.createStore(context).setSyncEnabled(true);

        usePhone(first);
        // On the first phone, getAll pulls what the server holds, including the second phone's
        // reading.
        StoreFactory.createStore(context).getAll();

        // Looked up by the second phone's id.
        DeviceStatus reading = DaoProvider.getReadingDao(context).findLatest(second);
        assertEquals(45.5, reading.getLocation().getLatitude(), 1e-6);
        assertEquals(9.25, reading.getLocation().getLongitude(), 1e-6);
    }

    @Test
    public void messageOfOnePhoneReachesTheOther() throws Exception {
        String[] first = twoPhones();
        String second = settings.getSetting("deviceId");
        LocalStore store = StoreFactory.createStore(context);
        Notification message = new Notification();
        message.setTimestamp(Utils.epochSeconds(Calendar.getInstance()));
        message.setMessage("Home at six");
        message.setStatus("n");
        message.setSeverity("normal");
        message.setPlace("device-messenger");
        message.setDestDevices(context);
        store.saveReadingAndClear(message);
        store.setSyncEnabled(true);

        usePhone(first);
        List received = StoreFactory.createStore(context).getAll();

        assertEquals(1, received.size());
        assertEquals("Home at six", ((Notification) received.get(0)).getMessage());
        // The message reaches the first phone but keeps the second phone as its sender.
        assertEquals(second, ((Notification) received.get(0)).getSenderDeviceId());
    }

    @Test
    @Config(application = ZmApplication.class)
    public void pushedMessagesAreShownOnceEach() throws Exception {
        String[] first = twoPhones();
        LocalStore store = StoreFactory.createStore(context);
        Notification toast = new Notification();
        toast.setPlace("device-toast");
        toast.setMessage("Home at six");
        toast.setStatus("n");
        toast.setDestDevices(context);
        store.saveNotification(toast);
        Notification page = new Notification();
        page.setPlace("device-webview");
        page.getPayload().put("url", "http://127.0.0.1/news");
        page.setStatus("n");
        page.setDestDevices(context);
        store.saveNotification(page);
        // Two page notices: only the later one, "new", should remain in notification 1.
        for (String url : new String[] {"http://127.0.0.1/old", "http://127.0.0.1/new"}) {
            Notification pageNotice = new Notification();
            pageNotice.setPlace("device-notification");
            pageNotice.getPayload().put("url", url);
            pageNotice.setStatus("n");
            pageNotice.setDestDevices(context);
            store.saveNotification(pageNotice);
        }
        for (String[] dialog : new String[][] {{"Pick-up", "At the school gate"}, {"Late", "Home at seven"}}) {
            Notification asked = new Notification();
            asked.setPlace("device-dialog");
            asked.setTitle(dialog[0]);
            asked.setMessage(dialog[1]);
            asked.setStatus("n");
            asked.setDestDevices(context);
            store.saveNotification(asked);
        }
        store.setSyncEnabled(true);

        usePhone(first);
        StoreFactory.createStore(context).getAll();
        // Toasts and activity starts are posted to the main looper, so it is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home at six", ShadowToast.getTextOfLatestToast());
        // the page opens, and each dialog of the same sync shows its own title and message
        List<String> shown = new ArrayList<String>();
        // Drains every started activity until none is left.
        for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (opened.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                shown.add(opened.getStringExtra("url"));
            } else {
                // Every start other than the page is built as a ZmDialogActivity, which shows its
                // alert.
                Robolectric.buildActivity(ZmDialogActivity.class, opened).setup();
                ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
                shown.add(dialog.getTitle() + ": " + dialog.getMessage());
            }
        }
        // Sorted because this test does not fix the start order of the page and the dialogs.
        Collections.sort(shown);
        assertEquals(Arrays.asList("Late: Home at seven", "Pick-up: At the school gate", "http://127.0.0.1/news"), shown);
        // the page notification shown last opens its own page
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both page notices use notification id 1, so the later one replaces the earlier.
        android.app.Notification notice = shadowOf(notifications).getNotification(1);
        assertEquals("http://127.0.0.1/new", shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("url"));

        // the server resends the newest ones: they are not shown again
        StoreFactory.createStore(context).getAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Still one toast in total across both pulls.
        assertEquals(1, ShadowToast.shownToastCount());
        // No activity started on the second pull.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Runs the main looper, where the invitation callbacks are posted, until one has run.
     */
    private static void waitFor(int[] result) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s. On timeout it returns quietly with result 0,
        // and the assertion that follows fails.
        for (int i = 0; i < 500 && result[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
