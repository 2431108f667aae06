package com.fenrinia.familysafety.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.brarinix.fenrinia.api.TestServer;
import com.brarinix.fenrinia.api.service.ManagementLocationListener;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.CannedGeocoder;
import com.fenrinia.familysafety.ui.SplashScreen;

/**
 * The home-screen widgets: an update shows this phone's last place and last sync, and their
 * buttons open the app, the settings and the panic countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CannedGeocoder.class, WidgetJobTest.WidgetHost.class})
public class WidgetJobTest {

	/** The home screen, which this host lacks: what a provider sends its widgets is applied to them. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private Application app;
	private ShadowAppWidgetManager home;
	private String lastSync;

	/** The sync that follows a fix goes to the stand-in server (which does not know this phone). */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	/** This phone, 12, took a fix at a place the geocoder knows, and synced at 1700000000. */
	@Before
	public void phoneWithAPlace() throws Exception {
		TestServer.dropProcessWideDaos();
		app = RuntimeEnvironment.getApplication();
		TestServer.pointAt(SettingsFactory.create(app));
		SettingsFactory.create(app).putSetting("deviceId", "12");
		ApiClientFactory.create(app).saveData("12", new JSONObject().put("name", "Ann"));
		Location place = new Location("gps");
		place.setLatitude(45.5);
		place.setLongitude(9.25);
		place.setTime(1700000000000L);
		new ManagementLocationListener(app).onLocationChanged(place);
		SettingsFactory.create(app).putSetting("readingsLastSyncTime", "1700000000");
		Date synced = new Date(1700000000000L);
		lastSync = android.text.format.DateFormat.getDateFormat(app).format(synced) + " "
				+ new SimpleDateFormat("HH'h'mm'm'").format(synced);
		CannedGeocoder.answer("Via Roma 1", "Milano", "Italia");
		home = shadowOf(AppWidgetManager.getInstance(app));
	}

	@After
	public void removeWidgets() {
		new Widget().onDisabled(app);
		new WidgetSmall().onDisabled(app);
	}

	@Test
	public void widgetShowsTheLastPlaceAndOpensTheAppTheSettingsAndThePanic() throws Exception {
		View widget = home.getViewFor(home.createWidget(Widget.class, R.layout.widget));

		TextView place = (TextView) widget.findViewById(R.id.tvWidgetLastPlace);
		waitFor(() -> "Via Roma 1, Milano, Italia".equals(place.getText().toString()));
		assertEquals(lastSync, ((TextView) widget.findViewById(R.id.tvWidgetLastUpdate)).getText().toString());
		assertEquals(SplashScreen.class.getName(), tap(widget, R.id.llWidgetApp));
		assertEquals(SettingsScreen.class.getName(), tap(widget, R.id.ivSettings));
		assertEquals(WidgetDialogPanic.class.getName(), tap(widget, R.id.llWidgetBtnPanic));

		// each minute's update sets the texts and buttons anew; they do not pile up
		WidgetUpdateTask task = new WidgetUpdateTask(new Widget(), app, AppWidgetManager.getInstance(app));
		task.run();
		waitFor(() -> task.lastPlaceName != null);
		task.run();
		int size = size(task.views);
		task.run();
		assertEquals(size, size(task.views));
	}

	@Test
	public void smallWidgetShowsTheLastSyncAndOpensTheAppAndThePanic() throws Exception {
		View widget = home.getViewFor(home.createWidget(WidgetSmall.class, R.layout.widget2x1));

		TextView update = (TextView) widget.findViewById(R.id.tvWidgetLastUpdate);
		waitFor(() -> lastSync.equals(update.getText().toString()));
		assertEquals(SplashScreen.class.getName(), tap(widget, R.id.llWidgetOpenApp));
		assertEquals(WidgetDialogPanic.class.getName(), tap(widget, R.id.llWidgetPanicBtn));
		assertEquals(WidgetDialogPanic.class.getName(), tap(widget, R.id.llUpdateTime));

		SmallWidgetUpdateTask task = new SmallWidgetUpdateTask(new WidgetSmall(), app, AppWidgetManager.getInstance(app));
		task.run();
		int size = size(task.views);
		task.run();
		assertEquals(size, size(task.views));
	}

	/** The bytes an update's views take to the home screen. */
	private static int size(RemoteViews views) {
		Parcel parcel = Parcel.obtain();
		views.writeToParcel(parcel, 0);
		return parcel.dataSize();
	}

	/** Taps a button of the widget once the update has reached it: the screen it opens. */
	private String tap(View widget, int button) throws Exception {
		View target = widget.findViewById(button);
		waitFor(target::hasOnClickListeners);
		target.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** The provider updates its widgets on a timer thread; a place looked up arrives through the main looper. */
	private static void waitFor(BooleanSupplier done) throws Exception {
		for (int attempt = 0; attempt < 300 && !done.getAsBoolean(); attempt++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
