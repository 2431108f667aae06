/*
 * Refreshes the home screen widget each time the Timer runs it. It shows the last known place, the
 * last sync time, and three tap targets that open the panic activity, the splash screen and
 * settings. When the stored reading has no address, it shows the previous place and starts a
 * LocationLookupTask. That thread writes lastPlaceName and signals handler, and
 * WidgetUpdateHandler then pushes the updated views.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.reading.ReadingRepository;
import com.brarinix.fenrinia.api.reading.ReadingRepositoryFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.SplashScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class WidgetUpdateTask extends TimerTask {

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this task, so WidgetUpdateHandler runs there rather than on the Timer thread.
     */
    public final Handler handler = new WidgetUpdateHandler(this);

    
    
    final Widget widget;
    
    SettingsStore preferences;
    
    AppWidgetManager appWidgetManager;
    Context context;
    RemoteViews views;
    ComponentName widgetComponent;

    ReadingRepository locationStore;

    String lastPlaceName;
    
    public WidgetUpdateTask(Widget widget, Context context, AppWidgetManager appWidgetManager) {
    	super();
    	this.widget = widget;
        this.appWidgetManager = appWidgetManager;
        this.context = context;
        this.views = new RemoteViews(context.getPackageName(), R.layout.widget);
        this.widgetComponent = new ComponentName(context, Widget.class);
        this.preferences = SettingsFactory.create(this.context);
        this.locationStore = ReadingRepositoryFactory.create(context);
    }
    
    @Override
    public final void run() {

		String placeName = null;
		// Fresh views each run: RemoteViews keeps every action set on it, so reused views grow
		// with each update.
		views = new RemoteViews(context.getPackageName(), R.layout.widget);
		
		// get config and location
		DeviceConfig config = ApiClientFactory.create(this.context).getDeviceItem();
        // The reading is looked up by the device id from the API client's config.
        DeviceStatus loc = locationStore.findReading(config.getDeviceId());
        
        
        if (loc != null){
	        placeName = loc.getAddress();
			
			if (placeName != null && !TextUtils.isEmpty(placeName)) {
				// Every literal "null" is stripped, so "12 Main St, null" becomes "12 Main St, ".
				placeName = placeName.replaceAll("null", ""); 
				views.setTextViewText(R.id.tvWidgetLastPlace, placeName);
			} else {

				// The place looked up last stays shown until the new lookup ends.
				if (!TextUtils.isEmpty(lastPlaceName)) {
					views.setTextViewText(R.id.tvWidgetLastPlace, lastPlaceName);
				}
				// The lookup result arrives later through handler, after this run has already
				// pushed its views.
				new Thread(new LocationLookupTask(WidgetUpdateTask.this, loc)).start();
				
			}
		} else {
			String res = this.context.getResources().getString(R.string.widget_no_location);
			views.setTextViewText(R.id.tvWidgetLastPlace,res);
		}
		
		String readingsLastSyncTime = preferences.getSetting("readingsLastSyncTime");
		
		if (readingsLastSyncTime != null){
			// The setting holds whole seconds as an int string, converted to milliseconds for
			// Date.
			int syncTime = Integer.parseInt(readingsLastSyncTime);
			long t = Utils.secondsToMillis(syncTime);
	        Date d = new Date(t);
	        String date = android.text.format.DateFormat.getDateFormat(this.context).format(d);
	        SimpleDateFormat sdfHours = new SimpleDateFormat("HH");
	        SimpleDateFormat sdfMins = new SimpleDateFormat("mm");
	        String hours = sdfHours.format(d);
	        String mins = sdfMins.format(d);
	        // The date part follows the device's date format and the time is 24-hour, so a 14:05
	        // sync gives the date followed by "14h05m".
	        String sync = date + " " + hours + "h" + mins + "m";
			
	        views.setTextViewText(R.id.tvWidgetLastUpdate, sync);
		} else {
			String res = this.context.getResources().getString(R.string.has_no_last_sync);
			views.setTextViewText(R.id.tvWidgetLastUpdate, res);			
		}
		
		
		Intent panicIntent = new Intent(this.context, WidgetDialogPanic.class);
        panicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each intent's data is set to its own intent: URI string.
        panicIntent.setData(Uri.parse(panicIntent.toUri(Intent.URI_INTENT_SCHEME)));
        
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused
        // and its extras are replaced.
        PendingIntent panicWidgetIntent = PendingIntent.getActivity(
        		context, 0, panicIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent openZMIntent = new Intent(this.context, SplashScreen.class);
        openZMIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openZMIntent.setData(Uri.parse(openZMIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent openZMWidgetIntent = PendingIntent.getActivity(
        		context, 0, openZMIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent openZMSettingsIntent = new Intent(this.context, SettingsScreen.class);
        openZMSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openZMSettingsIntent.setData(Uri.parse(openZMSettingsIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent openZMWidgetSettingsIntent = PendingIntent.getActivity(
        		context, 0, openZMSettingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.llWidgetBtnPanic, panicWidgetIntent);
        views.setOnClickPendingIntent(R.id.llWidgetApp, openZMWidgetIntent);
        views.setOnClickPendingIntent(R.id.ivSettings, openZMWidgetSettingsIntent);

        // Updating by ComponentName applies these views to every placed instance of Widget.
        appWidgetManager.updateAppWidget(widgetComponent, views);
    }

}
