package com.brarinix.fenrinia.api.notification;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brarinix.fenrinia.api.dao.Notification2;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The messenger and sign-in exchanges against a small server on this machine that keeps what it
 * is sent and answers from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalStoreTest {

    private HttpServer server;
    private final Map<String, String> lastForm = new HashMap<String, String>();
    private final JSONArray stored = new JSONArray();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0;) {
                        body.write(buf, 0, n);
                    }
                    lastForm.clear();
                    for (String pair : body.toString("UTF-8").split("&")) {
                        String[] kv = pair.split("=", 2);
                        lastForm.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                    JSONObject data = new JSONObject();
                    String cmd = lastForm.get("cmd");
                    if ("pushId".equals(cmd)) {
                        data.put("devices", new JSONObject().put(lastForm.get("deviceId"), new JSONObject().put("name", "Me")));
                    } else if (exchange.getRequestURI().getPath().endsWith("notifications")) {
                        JSONArray outgoing = new JSONArray(lastForm.get("outgoing"));
                        JSONArray sent = new JSONArray();
                        for (int i = 0; i < outgoing.length(); i++) {
                            stored.put(outgoing.getJSONObject(i));
                            sent.put(outgoing.getJSONObject(i).getLong("localId"));
                        }
                        data.put("sent", sent);
                        data.put("notifications", new JSONArray().put(new JSONObject()
                                .put("id", "77").put("cTime", 1700000000).put("timestamp", 1700000000)
                                .put("payload", new JSONObject().put("msg", "hello from 13").put("senderDeviceId", 13))));
                    }
                    byte[] reply = new JSONObject().put("status", new JSONObject().put("code", 200))
                            .put("data", data).toString().getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, reply.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(reply);
                    out.close();
                } catch (Exception e) {
                    exchange.close();
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        SettingsStore settings = SettingsFactory.create(RuntimeEnvironment.getApplication());
        settings.putSetting("devicesURL", base + "devices");
        settings.putSetting("notificationsURL", base + "notifications");
        settings.putSetting("readingsURL", base + "readings");
        settings.putSetting("alertsURL", base + "alerts");
        settings.putSetting("occurrencesURL", base + "occurrences");
        settings.putSetting("deviceId", "12");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postC2dmIdSavesTheAccountDevicesBeforeReturning() {
        Context c = RuntimeEnvironment.getApplication();

        ApiClientFactory.create(c).postC2dmId();

        assertEquals("pushId", lastForm.get("cmd"));
        assertEquals("Me", ApiClientFactory.create(c).getItem("12").getName());
    }

    @Test
    public void messengerSyncSendsTheNewMessageAndStoresTheReceivedOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        LocalStore store = StoreFactory.createStore(c);
        Notification2 message = new Notification2();
        message.setMessage2("hi");
        message.setStatus("n");
        store.saveReadingAndClear(message);

        List received = store.getAll();

        assertEquals(1, stored.length());
        assertEquals("hi", stored.getJSONObject(0).getJSONObject("payload").getString("msg"));
        assertEquals(1, received.size());
        assertEquals("hello from 13", ((Notification2) received.get(0)).getMessage2());
        // marked sent, so the next sync sends nothing again
        store.setSyncEnabled(true);
        assertEquals(1, stored.length());
    }
}
