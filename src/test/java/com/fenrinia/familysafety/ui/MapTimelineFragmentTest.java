package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.data.providers.NotificationsContract;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.TestServer;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.AlertEntry;
import com.fenrinia.familysafety.ui.factory.TimelineMenuDialog;

@RunWith(RobolectricTestRunner.class)
public class MapTimelineFragmentTest {

	private Main main;
	private MapTimelineFragment home;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	/** This phone is device 12 (Ann); Bob's phone is 13. Each has one stored event. */
	@Before
	public void openHome() throws Exception {
		TestServer.dropProcessWideDaos();
		Application app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann"));
		ApiClientFactory.create(app).saveData("13", new JSONObject().put("name", "Bob"));
		// Foreign ids 1 and 2 with status "a"; Ann's event is sent by device 12, Bob's by 13.
		StoreFactory.createStore(app).saveNotification(event("1", "12", "alertIn", "Ann arrived at school"));
		StoreFactory.createStore(app).saveNotification(event("2", "13", "sms", "SMS from Bob"));

		main = Robolectric.buildActivity(Main.class).setup().get();
		home = (MapTimelineFragment) Main.currentFragment;
	}

	@Test
	public void homeShowsTheSelectedDevicesEventsWithTheirMenuData() {
		// Bob's SMS is not on this device's timeline.
		ListAdapter timeline = waitForTimeline(rows -> type(rows, 0) == 2);
		assertEquals(1, timeline.getCount());

		View row = timeline.getView(0, null, home.timelineList);
		AlertEntry entry = (AlertEntry) row.findViewById(R.id.flMenuItem).getTag(R.id.TAG_ONLINE_ID);
		assertEquals("Ann arrived at school", entry.getName());
		assertEquals("12", entry.device.getDeviceId());
	}

	@Test
	public void deletedEventLeavesTheTimelineUnlessUndone() throws Exception {
		View row = waitForTimeline(rows -> type(rows, 0) == 2).getView(0, null, home.timelineList);
		AlertEntry entry = (AlertEntry) row.findViewById(R.id.flMenuItem).getTag(R.id.TAG_ONLINE_ID);
		View deleteItem = new View(main);
		// The delete listener reads the event's time from the clicked view's tag.
		deleteItem.setTag(entry.getTime());
		TimelineMenuDialog menu = new TimelineMenuDialog(row, home.googleMap, entry, main, home, new int[2], 2, false);

		menu.deleteListener.onClick(deleteItem);
		home.undoBar.findViewById(R.id.btnTimelineUndo).performClick();
		// Five seconds of looper time let any delayed deletion run; after undo, nothing may be
		// marked deleted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, deletedEvents());

		menu.deleteListener.onClick(deleteItem);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, deletedEvents());
		// Only the add-device row is left.
		waitForTimeline(rows -> type(rows, 0) == 13);

		// This phone is Ann's on the server, where Bob's phone sends it its first message, numbered 1 like the deleted
		// event: the refresh on return home receives it, and the event stays deleted.
		String email = "ann" + System.nanoTime() + "%40example.com";
		JSONObject ann = TestServer.post("signup", "cmd=signup&password=secret&email=" + email);
		// Signing in with the same address gives the account's second device, used as Bob's phone.
		JSONObject bob = TestServer.post("signup", "cmd=signin&password=secret&email=" + email);
		TestServer.post("notifications", "cmd=sync&deviceId=" + bob.getString("deviceId") + "&deviceKey="
				+ bob.getString("deviceKey") + "&outgoing=[{\"payload\":{\"devices\":[" + ann.getString("deviceId") + "]}}]");
		SettingsStore settings = SettingsFactory.create(main);
		// The settings point at the test server before this phone takes Ann's id and key, so the
		// refresh syncs with that server.
		TestServer.pointAt(settings);
		settings.putSetting("deviceId", ann.getString("deviceId"));
		settings.putSetting("deviceKey", ann.getString("deviceKey"));
		new TimelineRefreshTask(home).run();
		assertEquals(1, deletedEvents());
	}

	private int type(ListAdapter rows, int position) {
		return (Integer) rows.getView(position, null, home.timelineList).findViewById(R.id.ivIconType).getTag(R.id.TAG_ONLINE_ID);
	}

	private int deletedEvents() {
		// Status "d" marks a deleted event.
		Cursor deleted = main.getContentResolver().query(NotificationsContract.notificationsUri, null, "_status = ?",
				new String[] {"d"}, null);
		int count = deleted.getCount();
		deleted.close();
		return count;
	}

	private static Notification event(String id, String senderDeviceId, String eventType, String title) throws Exception {
		Notification event = new Notification();
		event.setForeignId(id);
		event.setStatus("a");
		event.setPayload(new JSONObject().put("senderDeviceId", senderDeviceId).put("eventType", eventType)
				.put("title", title).put("payload", new JSONObject().put("lat", 45.0).put("lon", 9.0).toString()));
		return event;
	}

	/** The timeline loads on a loader thread; its result arrives through the main looper. */
	private ListAdapter waitForTimeline(Predicate<ListAdapter> loaded) {
		for (int attempt = 0; attempt < 300; attempt++) {
			shadowOf(Looper.getMainLooper()).idle();
			ListAdapter rows = home.timelineList.getAdapter();
			if (rows != null && loaded.test(rows)) {
				return rows;
			}
			try {
				// Keeps the interrupt flag set and goes on polling until the attempts run out.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		throw new AssertionError("the timeline did not load");
	}
}
