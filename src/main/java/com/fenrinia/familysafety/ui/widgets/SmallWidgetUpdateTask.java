/*
 * Keeps the small home-screen widget showing when readings last synced, and wires its click
 * targets. The constructor stores the context, widget manager, widget component and settings
 * store, and each run() uses them to rebuild the views. The sync time is read from settings as
 * seconds and shown as a date plus hours and minutes, or as a fallback string when unset. Two of
 * the three click targets open the panic dialog and the third opens the splash screen.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.SplashScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

/**
 * Runs on the Timer's thread. Each run builds the views afresh (RemoteViews keeps every action set
 * on it), sets the text and all three click targets and pushes them.
 */
final class SmallWidgetUpdateTask extends TimerTask {
	final WidgetSmall widget;
	AppWidgetManager appWidgetManager;
	RemoteViews views;
	Context context;
	ComponentName componentName;
	SettingsStore preferences;
	


	public SmallWidgetUpdateTask(WidgetSmall widget, Context context,
			AppWidgetManager appWidgetManager) {
		this.widget = widget;
		this.appWidgetManager = appWidgetManager;
		this.context = context;
		this.views = new RemoteViews(context.getPackageName(), R.layout.widget2x1);
		this.componentName = new ComponentName(this.context, WidgetSmall.class);
		this.preferences= SettingsFactory.create(this.context);
	}

	@Override
	public final void run() {
		
		views = new RemoteViews(context.getPackageName(), R.layout.widget2x1);
		if(preferences.getSetting("readingsLastSyncTime")!=null)
		{
			// The setting holds whole seconds: parseInt throws on a non-numeric value, and 90
			// becomes a Date of 90000 ms.
			Integer lastSyncTimeInSec = Integer.parseInt(preferences.getSetting("readingsLastSyncTime"));
			Date lastSyncTimeDate = new Date (Utils.secondsToMillis(lastSyncTimeInSec));
			// These formatters use the default locale and time zone with a 24-hour clock, so 14:05
			// renders as the short date followed by "14h05m".
			String hours = new SimpleDateFormat("HH").format(lastSyncTimeDate);
			String minutes = new SimpleDateFormat("mm").format(lastSyncTimeDate);
			// The date part follows the device's own short date format.
			String date = DateFormat.getDateFormat(context).format(lastSyncTimeDate);
			views.setTextViewText(R.id.tvWidgetLastUpdate, date +" "+hours+"h"+minutes+"m");
		}else{
			
			views.setTextViewText(R.id.tvWidgetLastUpdate, context.getResources().getString(R.string.has_no_last_sync));
		}
	    
		Intent intent = new Intent(context, WidgetDialogPanic.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The intent's own URI becomes its data, so the data forms part of the identity used when
		// matching an existing PendingIntent.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras instead of
		// creating another.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		 Intent openAppIntent = new Intent(context, SplashScreen.class);
		 openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 openAppIntent.setData(Uri.parse(openAppIntent.toUri(Intent.URI_INTENT_SCHEME)));
		 PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, 0,openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// The panic button and the update-time area both open the panic dialog.
		views.setOnClickPendingIntent(R.id.llWidgetPanicBtn, pendingIntent);
		views.setOnClickPendingIntent(R.id.llUpdateTime, pendingIntent);
		views.setOnClickPendingIntent(R.id.llWidgetOpenApp, openAppPendingIntent);
		
		// Updating by ComponentName pushes these views to every placed instance of this widget
		// provider.
		appWidgetManager.updateAppWidget(componentName, views);
	}
}
