package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.data.providers.NotificationsContract;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.TestServer;
import com.capricorn.ArcMenu;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.TimelineAdapter;
import com.fenrinia.familysafety.adapters.items.AlertEntry;
import com.fenrinia.familysafety.ui.factory.TimelineMenuDialog;

@RunWith(RobolectricTestRunner.class)
public class CallsHistoryTest {

	/** This phone is Ann's (12); Bob's phone (13) reported three calls, two with Carl, and Ann's one with Carl. */
	@Test
	public void callDetailListsTheDevicesCallsWithThatNumberNewestFirst() throws Exception {
		// Leaves no notifications or devices from an earlier test in this process.
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann"));
		ApiClientFactory.create(app).saveData("13", new JSONObject().put("name", "Bob"));
		// Bob's calls: 1000 and 2000 with Carl, 3000 with Dora. Ann's call at 2500 with Carl is on
		// another device, so it must not be listed.
		StoreFactory.createStore(app).saveNotification(call("1", "13", 1000, "+39111", "Carl", 35, "in"));
		StoreFactory.createStore(app).saveNotification(call("2", "13", 2000, "+39111", "Carl", 80, "out"));
		StoreFactory.createStore(app).saveNotification(call("3", "13", 3000, "+39222", "Dora", 10, "in"));
		StoreFactory.createStore(app).saveNotification(call("4", "12", 2500, "+39111", "Carl", 5, "in"));
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		// The menu of Bob's call at 2000 on his timeline opens its details.
		DeviceConfig bob = ApiClientFactory.create(app).getItem("13");
		TimelineAdapter timeline = new TimelineAdapter(main, main.getSelectedDevice(), false, main, null);
		// Newest first, so Bob's events come as 3000, 2000, 1000 and item 1 is the call at 2000.
		Cursor events = app.getContentResolver().query(NotificationsContract.notificationsUri, null, null, null,
				"_timestamp DESC");
		timeline.setCursor(events, bob);
		AlertEntry opened = (AlertEntry) timeline.getItem(1);
		TimelineMenuDialog menu = new TimelineMenuDialog(main.getWindow().getDecorView(), null, opened, main, null,
				new int[2], 1, false);
		menu.show();
		((ArcMenu) menu.findViewById(R.id.menu)).c().getChildAt(0).performClick();
		Intent details = shadowOf(main).getNextStartedActivity();

		CallsHistory calls = Robolectric.buildActivity(CallsHistory.class, details).setup().get();
		LinearLayout rows = (LinearLayout) calls.findViewById(R.id.llEvents);
		// Only Bob's two Carl calls: Dora's number and Ann's device are left out.
		assertEquals(2, rows.getChildCount());
		// Durations are seconds shown as mm:ss: 80 is 01:20 and 35 is 00:35.
		assertEquals("Carl +39111\nout, 01:20, " + CallsHistory.when(2000), ((TextView) rows.getChildAt(0)).getText().toString());
		assertEquals("Carl +39111\nin, 00:35, " + CallsHistory.when(1000), ((TextView) rows.getChildAt(1)).getText().toString());
	}

	private static Notification call(String id, String senderDeviceId, int timestamp, String number, String name,
			int duration, String way) throws Exception {
		Notification event = new Notification();
		event.setForeignId(id);
		event.setStatus("a");
		event.setTimestamp(timestamp);
		// The inner payload is stored as a JSON string, not a nested object.
		event.setPayload(new JSONObject().put("senderDeviceId", senderDeviceId).put("eventType", "call")
				.put("title", "Call").put("payload", new JSONObject().put("foreignNumber", number).put("name", name)
						.put("duration", duration).put("eventWay", way).toString()));
		return event;
	}
}
