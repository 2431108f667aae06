package com.brarinix.fenrinia.api.settings;

import static org.junit.Assert.assertEquals;

import com.brarinix.fenrinia.api.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsStoreTest {

    @Test
    public void unwrittenKeysAnswerDefaultsAndPutValuesAreRead() throws Exception {
        // Drops DAOs bound to an earlier test's database.
        TestServer.dropProcessWideDaos();
        SettingsStore settings = SettingsFactory.create(RuntimeEnvironment.getApplication());

        // A key that was never written answers its default, and no server needs to run.
        assertEquals("http://127.0.0.1:8080/api/signup", settings.getSetting("deviceSignupURL"));

        settings.putSetting("deviceSignupURL", "http://127.0.0.1:9090/api/signup");
        // The second put replaces the first.
        settings.putSetting("deviceSignupURL", "http://127.0.0.1:9091/api/signup");
        assertEquals("http://127.0.0.1:9091/api/signup", settings.getSetting("deviceSignupURL"));
    }
}
