package com.brarinix.fenrinia.api.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordValidatorTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // A signum of 1 reads the digest as non-negative. %032x pads with leading zeros, so every
        // digest is 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void acceptsTheRightPasswordOnly() throws Exception {
        TestServer.dropProcessWideDaos();
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore settings = SettingsFactory.create(context);
        settings.putSetting("deviceId", "12");
        settings.putSetting("accountCTime", "1700000000");
        // Three MD5 hex strings joined: of the account time, of the device id, and of time + id +
        // MD5(password). The settings above must hold the same time and id.
        String hash = md5("1700000000") + md5("12") + md5("1700000000" + "12" + md5("secret"));
        ApiClientFactory.create(context).saveData("12",
                new JSONObject().put("cfg", new JSONObject().put("usePasswordHash", hash)));

        assertTrue(PasswordValidator.isPasswordValid("secret", context));
        // Case matters: "Secret" differs from "secret".
        assertFalse(PasswordValidator.isPasswordValid("Secret", context));
    }
}
