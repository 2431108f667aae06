/*
 * Gathers alert occurrences (trips) since the later of the last-read time and the sign-in time. It
 * then checks whether the first trip is newer than the last notification. If so, it fills its
 * package-visible fields with the title, text, avatar bitmap, tap intent, time and count. It then
 * posts AlertNotifyTask to the main looper, which reads those fields, builds the notification and
 * saves the notification time. The fields are the only channel between the two, so all of them
 * must be set before the post.
 */
package com.fenrinia.familysafety.invite;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brarinix.fenrinia.api.area.AreaStoreFactory;
import com.brarinix.fenrinia.api.area.AreaStore;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.Trip;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.AlertConstants;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlertNotifier implements Runnable 
{
  /**
   * Put as the "readingToUse" extra when the trip's second reading should be shown.
   */
  public static int READING_FIRST = 1;
  public static int READING_SECOND = 2;
  /**
   * Holds the epoch-second timestamps as strings; AlertNotifyTask also writes the notification
   * time through it.
   */
  SettingsStore prefs;
  private SignInManager settings;
  ZmApplication context;
  /**
   * A raw list of Trip. It is null until a run finds trips, and it keeps the previous run's list
   * when a later run finds none; the timestamp check then decides whether that list notifies
   * again.
   */
  private List alerts = null;
  /**
   * The notification time in milliseconds. It is the construction time until a run overwrites it
   * with the last trip's timestamp.
   */
  long when;
  int number;
  Bitmap largeIcon;
  int iconRes;
  String contentText;
  String title;
  PendingIntent contentIntent;

  public AlertNotifier(ZmApplication context)
  {
    this.context = context;
    this.prefs = SettingsFactory.create(this.context.getApplicationContext());
    this.when = System.currentTimeMillis();
    this.settings = new SignInManager(this.context.getApplicationContext());
  }

  public void run()
  {
    // With occurrence notifications off, nothing is fetched and alerts keeps its old value.
    if(!SignInManager.isAlertOccurrencesEnabled())
    {
      return;
    }

    String tmp = prefs.getSetting("uiLastAlertOccurReadTime");

    // A missing or empty setting counts as 0; a non-numeric value makes parseInt throw out of run.
    int lastUpdateDt = tmp == null || TextUtils.isEmpty(tmp) ? 0 : Integer.parseInt(tmp);
    tmp = prefs.getSetting("uiSignTime");
    int loginDt = tmp == null || TextUtils.isEmpty(tmp) ? 0 : Integer.parseInt(tmp);
    // Takes the later of the two times. E.g. last read 1000 and sign-in 1500 give 1500, which is
    // used both for the fetch and for the start-time filter.
    int dt = lastUpdateDt > loginDt ? lastUpdateDt : loginDt;

    AreaStore store = AreaStoreFactory.getStore(context.getApplicationContext());
    List alertInOutTrips = new ArrayList();
    List trips = store.findAllSince(dt);
    if(trips != null && trips.size() != 0)
    {
      String[] cachedAlertTypes =
      {
          "alertInOut", "getCloseAway"
      };

      String alertType;
      Trip trip;
      for(Iterator iterator = trips.iterator(); iterator.hasNext(); )
      {
        trip = (Trip)iterator.next();
        if(trip == null)
        {
          continue;
        }
        Alert alert = trip.getAlert(context);
        if(alert == null)
        {
          continue;
        }
        alertType = alert.getAlertType();
        // Types matching cachedAlertTypes are kept whatever their start time. Other trips are kept
        // only if they started at or after dt: with dt 1500, a start of 1500 is kept and 1499 is
        // dropped.
        if(MapHelper.containsIgnoreCase(alertType, cachedAlertTypes))
        {
          alertInOutTrips.add(trip);
          continue;
        }
        if(trip.getStartTime() >= dt)
        {
          alertInOutTrips.add(trip);
        }
      }

      this.alerts = alertInOutTrips;
    }

    if(this.alerts != null)
    {

      boolean shouldNotify = false;
      if(alerts != null && alerts.size() > 0)
      {
        // Only the first trip's timestamp is compared, so the list order decides which trip gates
        // the notification; a null first trip suppresses it.
        Trip trip = (Trip)alerts.get(0);
        if (trip != null)
        {
          int timestamp = trip.getTimestamp();
          // shouldn't notify if a previous notification was sent
          int lastNotificationTime = 0;
          tmp = prefs.getSetting("uiLastAlertOccurNotificationTime");
          lastNotificationTime = (tmp == null || TextUtils.isEmpty(tmp) ? 0 : Integer.parseInt(tmp));
          // The comparison is strict, so a trip stamped exactly at the last notification time does
          // not notify again.
          if (timestamp > lastNotificationTime)
          {
            shouldNotify = true;
          }
        }
      }

      if(shouldNotify)
      {
        // title and text
        if(alerts != null)
        {
          // For several trips, the text is the plural string with |qtt| replaced by the count,
          // e.g. 3 for three trips.
          if(alerts.size() > 1)
          {
            int qtt = alerts.size();
            String text = context.getResources().getString(R.string.ao_notification_detail_text_plural);
            if (text != null)
            {
              text = text.replace("|qtt|", qtt + "");
              contentText = text;
            }
          }
          else
          {
            contentText = ((Trip) alerts.get(0)).getAlert(context.getApplicationContext()).getAlertTitle();
          }
        }

        if(alerts != null)
        {
          if(alerts.size() > 1)
          {
            title = context.getResources().getString(R.string.ao_notification_title_plural);
          }
          else
          {
            title = context.getResources().getString(R.string.ao_notification_title_sing);
          }
        }

        //icon
        iconRes = R.drawable.not_l_occurence;

        if(alerts != null)
        {
          Trip firstTrip = (Trip) alerts.get(0);
          // The avatar always shows the first trip's device, even when several trips are listed.
          DeviceConfig deviceConfig = ApiClientFactory.create(context).getItem(firstTrip.getDeviceId());

          FrameLayout frame = null;
          DeviceAvatar avatar = null;
          final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          // Renders the avatar offscreen into a bitmap. Measuring with UNSPECIFIED lets it take
          // its natural size, layout places it at that size, and the drawing cache then holds the
          // pixels.
          frame = (FrameLayout) inflater.inflate(R.layout.device_avatar_notification_picture, null);

          if(frame != null)
          {
            avatar = (DeviceAvatar) inflater.inflate(R.layout.device_avatar, null);
            if(avatar != null)
            {
              avatar.setDevice(deviceConfig, 6);
              avatar.setDeviceName(null);
              frame.addView(avatar);

              frame.setDrawingCacheEnabled(true);
              frame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
              frame.layout(0, 0, frame.getMeasuredWidth(), frame.getMeasuredHeight());

              frame.buildDrawingCache(true);
              Bitmap b = frame.getDrawingCache();

              if(b != null)
              {
                // Copied because the cache bitmap belongs to the view and is released by
                // destroyDrawingCache right after.
                largeIcon = Bitmap.createBitmap(b);
                frame.destroyDrawingCache();
                frame.setDrawingCacheEnabled(false);
              }
            }
          }
        }

        Intent intent = null;
        intent = new Intent(context, Main.class);
        intent.putExtra("forceOnResume", true);

        if(alerts != null)
        {
          // Only a single occurrence gets a deep link; several open Main, which counts them as
          // read up to the newest, the first.
          if(alerts.size() > 1)
          {
            intent.putExtra("lastOccurrenceTime", ((Trip) alerts.get(0)).getTimestamp());
          }
          else if(alerts.size() == 1)
          {
            Trip onlyTrip = (Trip) alerts.get(0);
            Alert alert = onlyTrip.getAlert(context.getApplicationContext());
            if (alert != null)
            {
              // In/out and proximity trips get READING_SECOND only when they ended after they
              // started and have a start reading. Speed and SMS-word trips carry only the id.
              if (MapHelper.containsIgnoreCase(alert.getAlertType(), AlertConstants.alertTypes))
              {
                intent.putExtra("localOccurrenceId", onlyTrip.getId());
                if ("alertInOut".equalsIgnoreCase(alert.getAlertType()))
                {
                  if (onlyTrip.getEndTime() > onlyTrip.getStartTime())
                  {
                    if (onlyTrip.getStartReading() != null)
                    {
                      // use second reading
                      intent.putExtra("readingToUse", READING_SECOND);
                    }
                  }
                }
              }
              else if (MapHelper.containsIgnoreCase(alert.getAlertType(), AlertConstants.proximityTypes))
              {
                intent.putExtra("localOccurrenceId", onlyTrip.getId());
                if ("getCloseAway".equalsIgnoreCase(alert.getAlertType()))
                {
                  if (onlyTrip.getEndTime() > onlyTrip.getStartTime())
                  {
                    if (onlyTrip.getStartReading() != null)
                    {
                      // use second reading
                      intent.putExtra("readingToUse", READING_SECOND);
                    }
                  }
                }
              }
              else if (MapHelper.containsIgnoreCase(alert.getAlertType(), AlertConstants.speedTypes))
              {
                intent.putExtra("localOccurrenceId", onlyTrip.getId());
              }
              else if (MapHelper.containsIgnoreCase(alert.getAlertType(), AlertConstants.smsWordsTypes))
              {
                intent.putExtra("localOccurrenceId", onlyTrip.getId());
              }
            }
          }
        }

        // each notification opens with its own extras; the one it replaces is cancelled
        contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // when
        if(alerts != null)
        {
          if(alerts.size() != 0)
          {
            // when comes from the last trip, while the notify check used the first. 1000L keeps
            // the multiplication in long, e.g. 1500 seconds gives 1500000 ms.
            Trip lastTrip = (Trip) alerts.get(alerts.size() - 1);
            this.when = lastTrip.getTimestamp() * 1000L;
          }
        }

        //number (set to number of notifications pending)
        if(alerts != null)
        {
          // The count shown on the notification: the number of trips listed.
          number = alerts.size();
        }

        // Building and posting happen on the main looper through AlertNotifyTask, which reads the
        // fields set above.
        new Handler(Looper.getMainLooper()).post(new AlertNotifyTask(this));
      }
    }
  }
}
