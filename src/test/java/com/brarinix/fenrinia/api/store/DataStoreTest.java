package com.brarinix.fenrinia.api.store;

import static org.junit.Assert.assertEquals;


import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.dao.DeviceConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataStoreTest {

    @Test
    public void deviceSavedTwiceIsOneRow() throws Exception {
        TestServer.dropProcessWideDaos();
        DataStore store = ApiClientFactory.create(RuntimeEnvironment.getApplication());

        store.saveData("41", new JSONObject("{\"name\":\"Tom\"}"));
        // Same device id twice: the second save must update the row, not add one.
        store.saveData("41", new JSONObject("{\"name\":\"Tim\"}"));

        int rows = 0;
        // Only id 41 is counted, so rows of other devices don't affect the result.
        for (Object item : store.getAll()) {
            if ("41".equals(((DeviceConfig) item).getDeviceId())) {
                rows++;
            }
        }
        assertEquals(1, rows);
        assertEquals("Tim", store.getItem("41").getName());
    }
}
