package com.brarinix.fenrinia.api;

import com.brarinix.fenrinia.api.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;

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
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/FamilyLocatorServer.java", "" + port).redirectErrorStream(true).start();
        // the server prints one line once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        baseUrl = "http://127.0.0.1:" + port + "/api/";
    }

    public static void stop() {
        server.destroy();
    }

    /** Points the app's URL settings at the server, as a user's settings would. */
    public static void pointAt(SettingsStore settings) throws Exception {
        String[] services = {"deviceSignupURL", "signup", "invitationsURL", "invitations", "devicesURL", "devices",
            "readingsURL", "readings", "alertsURL", "alerts", "occurrencesURL", "occurrences",
            "notificationsURL", "notifications", "activationsURL", "activations", "remoteCommandsURL", "commands",
            "imagesURL", "images"};
        for (int i = 0; i < services.length; i += 2) {
            settings.putSetting(services[i], baseUrl + services[i + 1]);
        }
    }

    /** The DAOs are process-wide: drops the ones an earlier test's application made. */
    public static void dropProcessWideDaos() throws Exception {
        for (String name : new String[] {"dao.BaseDao", "dao.DaoProvider", "alert.AlertManager"}) {
            for (Field field : Class.forName("com.brarinix.fenrinia.api." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
