package com.brarinix.fenrinia.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familysafety.general.SignInManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server of stubs/server as a child process on a free port of 127.0.0.1, and what a
 * test needs to run the app against it.
 */
public final class TestServer {

    private static Process server;
    private static String baseUrl;

    private TestServer() {
    }

    public static void start() throws Exception {
        // Port 0 makes the OS pick a free port. The socket is closed again so that the server
        // process can bind that port itself.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        // Runs the server source file with the same JVM as the tests. The path is relative, so the
        // tests must run from the project root. Merging stderr into stdout lets one reader see
        // everything the server prints.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/FamilyLocatorServer.java", "" + port).redirectErrorStream(true).start();
        // the server prints one line once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Everything that follows builds on this value, so start() must run before pointAt() and
        // post().
        baseUrl = "http://127.0.0.1:" + port + "/api/";
    }

    public static void stop() {
        server.destroy();
    }

    /** Points the app's URL settings at the server, as a user's settings would. */
    public static void pointAt(SettingsStore settings) throws Exception {
        // Pairs of setting key and service path. An even index holds the key and the next index
        // holds its path, so the array must keep an even length. For example, "alertsURL" becomes
        // baseUrl + "alerts".
        String[] services = {"deviceSignupURL", "signup", "invitationsURL", "invitations", "devicesURL", "devices",
            "readingsURL", "readings", "alertsURL", "alerts", "occurrencesURL", "occurrences",
            "notificationsURL", "notifications", "activationsURL", "activations", "remoteCommandsURL", "commands",
            "imagesURL", "images"};
        for (int i = 0; i < services.length; i += 2) {
            settings.putSetting(services[i], baseUrl + services[i + 1]);
        }
    }

    /** Posts a form to a service of the server as another phone would; returns the reply's data. */
    public static JSONObject post(String service, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + service).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        // With "\\A" as the delimiter, next() returns the whole body as one token.
        Scanner reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        // The reply must be a JSON object with an object under "data", or this throws a
        // JSONException.
        return new JSONObject(reply.next()).getJSONObject("data");
    }

    /** A fresh install of the app, signed up to a new account on the server. */
    public static Application signedUpPhone() throws Exception {
        dropProcessWideDaos();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("350000000000001");
        pointAt(SettingsFactory.create(app));
        // nanoTime gives every sign-up its own address, so repeated sign-ups against one running
        // server don't clash. A result of 1 is taken as success.
        assertEquals(1, new SignInManager(app).signUpWithResult("parent" + System.nanoTime() + "@example.com", "secret",
                Arrays.asList("", "")));
        return app;
    }

    /**
     * The DAOs and alert state are process-wide: drops the ones an earlier test's application made, once no thread
     * of that test is still in the app's code, which would make them again on its own database.
     */
    public static void dropProcessWideDaos() throws Exception {
        // Waits at most 500 × 20 ms = 10 s, then drops the fields anyway.
        for (int attempt = 0; attempt < 500 && earlierTestRunsAppCode(); attempt++) {
            Thread.sleep(20);
        }
        for (String name : new String[] {"dao.BaseDao", "dao.DaoProvider", "alert.AlertManager", "alert.handler.AlertsHandler"}) {
            for (Field field : Class.forName("com.brarinix.fenrinia.api." + name).getDeclaredFields()) {
                // Final fields cannot be reset and are kept. An int field goes to 0 and any other
                // field to null, so these classes must have no other primitive static fields:
                // setting one of those to null throws.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // AlertsHandler's lastAlertTime holds back every alert reported soon after one of an earlier test
                    field.set(null, field.getType() == int.class ? (Object) 0 : null);
                }
            }
        }
    }

    /** Threads that sleep or wait for a message, such as a location request's, are left out. */
    private static boolean earlierTestRunsAppCode() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            // The calling thread is always inside test code under com.brarinix, so it has to be
            // left out or it would always match.
            if (thread.getKey() != Thread.currentThread() && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("com.brarinix.") || frame.getClassName().startsWith("com.fenrinia.")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
