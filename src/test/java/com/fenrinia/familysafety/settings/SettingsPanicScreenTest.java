package com.fenrinia.familysafety.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familysafety.adapters.items.ContactsSelected;
import com.fenrinia.familysafety.general.SmsSender;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The panic settings screen stores what the panic dialog and the panic SMS read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsPanicScreenTest {

    @Test
    public void pausingStoresThePickedContactsMessageAndLocationChoice() throws Exception {
        // Drops DAOs bound to an earlier test's database.
        TestServer.dropProcessWideDaos();
        ActivityController<SettingsPanicScreen> controller = Robolectric.buildActivity(SettingsPanicScreen.class).setup();
        SettingsPanicScreen screen = controller.get();

        screen.contactsButton.performClick();
        // The button starts a picker. Its result is fed back as if the user had picked Ann.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ArrayList<ContactsSelected> picked = new ArrayList<ContactsSelected>();
        picked.add(new ContactsSelected("42", "Ann", "555 0100", null, null));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("contacts", picked));
        screen.messageInput.setText("Help me");
        screen.locationCheck.setChecked(true);
        // The assertions below come after the pause, because this test expects the values to be
        // stored on pause.
        controller.pause();

        SettingsStore settings = SettingsFactory.create(screen);
        // The picked ids are stored as a list: the one contact 42 gives "[42]".
        assertEquals("[42]", settings.getSetting("panicContactsId"));
        assertEquals("Help me", settings.getSetting("uiPanicMessage"));
        // Built only for its effect on the static state that isLocationIncluded() reads.
        new SmsSender(screen);
        assertTrue(SmsSender.isLocationIncluded());
    }
}
