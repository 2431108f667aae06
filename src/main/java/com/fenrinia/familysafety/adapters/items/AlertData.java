/*
 * Wraps one alert JSON object whose nested parts are stored as JSON text. The constructor parses
 * those texts once, in a fixed chain, into the alert payload, the occurrence and its payload, the
 * alertLoaded object, the SMS object, the word and point arrays, and the two readings. Each field
 * getter then reads one key from whichever part holds it. The static read helpers return "", 0 or
 * 0.0 when that part is null or lacks the key. The list getters rebuild their lists from the
 * parsed arrays, and getAlert looks up the occurrence's alertId through the alert store.
 */
package com.fenrinia.familysafety.adapters.items;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.alert.AlertStore;
import com.brarinix.fenrinia.api.dao.Alert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlertData
{
  /**
   * Not used for parsing; it is passed on to ReadingItem and to the alert store lookup.
   */
  private Context context;
  /**
   * The raw alert as given; title, severity, times and the other top-level fields are read from
   * it.
   */
  private JSONObject alertJson;
  /**
   * This field and the parsed fields below stay null when their key, or any parent in the chain,
   * is missing; every reader checks for null before use.
   */
  private JSONObject payloadJson;
  private JSONObject occurrenceJson;
  private JSONObject alertLoadedJson;
  private JSONObject occurrencePayloadJson;
  private JSONObject deviceSmsJson;
  private JSONArray smsWordsArray;
  private JSONArray pointsArray;
  private JSONObject startReadingJson;
  private JSONObject endReadingJson;
  private boolean hasStartReading;
  private boolean hasEndReading;
  /**
   * The same list instance is returned by every getSmsWords call and refilled in place, so a list
   * a caller is still holding changes on the next call.
   */
  private List<String> smsWordList;
  /**
   * Shared with getPoints in the same way as smsWordList: one instance, cleared and refilled on
   * each call.
   */
  private List<LatLng> positionList;

  /**
   * Parses the chain alert, payload, occurency/alertLoaded, occurrence payload, then deviceSMS,
   * smsWords, startReading and endReading. Each step needs its parent parsed first, so the order
   * is fixed. A key whose value is not valid JSON text throws JSONException out of the
   * constructor. A null json gives an object whose getters all return defaults.
   */
  public AlertData(Context context, JSONObject json) throws JSONException
  {
    this.hasStartReading = false;
    this.hasEndReading = false;
    this.smsWordList = new ArrayList<String>();
    this.positionList = new ArrayList<LatLng>();
    this.context = context;
    this.alertJson = json;
    
    if(alertJson != null && alertJson.has("payload"))
    {
      // The value is read as text and parsed again, so it may be stored as a JSON-encoded string
      // inside the alert.
      payloadJson = new JSONObject(alertJson.getString("payload"));
    }
    if(payloadJson != null && payloadJson.has("occurency"))
    {
      // Reads the key "occurency" exactly as written; the occurrence payload, SMS, word and
      // reading fields all hang off it.
      occurrenceJson = new JSONObject(payloadJson.getString("occurency"));
    }
    if(payloadJson != null && payloadJson.has("alertLoaded"))
    {
      alertLoadedJson = new JSONObject(payloadJson.getString("alertLoaded"));
    }
    
    // A second level of nesting: the occurrence has its own payload, separate from the alert
    // payload read above.
    if(occurrenceJson != null && occurrenceJson.has("payload"))
    {
      occurrencePayloadJson = new JSONObject(occurrenceJson.getString("payload"));
    }
    
    if(occurrencePayloadJson != null && occurrencePayloadJson.has("deviceSMS"))
    {
      deviceSmsJson = new JSONObject(occurrencePayloadJson.getString("deviceSMS"));
    }
    if(occurrencePayloadJson != null && occurrencePayloadJson.has("smsWords"))
    {
      smsWordsArray = new JSONArray(occurrencePayloadJson.getString("smsWords"));
    }
    
    if(alertLoadedJson != null && alertLoadedJson.has("points"))
    {
      // The points come from alertLoaded, not from the occurrence, so they can load even when
      // there is no occurrence.
      pointsArray = new JSONArray(alertLoadedJson.getString("points"));
    }
    
    if(occurrencePayloadJson != null && occurrencePayloadJson.has("startReading"))
    {
      // The flag is set before parsing. If parsing throws, the constructor fails, so no object
      // survives with the flag on and a null reading.
      hasStartReading = true;
      startReadingJson = new JSONObject(occurrencePayloadJson.getString("startReading"));
    }
    if(occurrencePayloadJson != null && occurrencePayloadJson.has("endReading"))
    {
      hasEndReading = true;
      endReadingJson = new JSONObject(occurrencePayloadJson.getString("endReading"));
    }
  }

  public ReadingItem getEndReading()
  {
    // A new ReadingItem is built on each call. endReadingJson is null when there was no
    // endReading, and isEndReadingPresent tells that case apart.
    return new ReadingItem(endReadingJson, context);
  }

  public ReadingItem getStartReading()
  {
    return new ReadingItem(startReadingJson, context);
  }
  

  /**
   * Returns "" when the object is null or lacks the label. A present value that is not a string
   * comes back as its text, e.g. 5 as "5".
   */
  private static String readString(JSONObject jsonObject, String label)
  {
    String value = "";
    if(jsonObject != null && jsonObject.has(label))
    {
      try 
      {
        value = jsonObject.optString(label, "");
      }
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * Returns 0 when the object or label is missing or the value is not numeric. A fractional value
   * is truncated, e.g. 12.9 gives 12.
   */
  private static Integer readInt(JSONObject jsonObject, String label)
  {
    Integer value = 0;
    if(jsonObject != null && jsonObject.has(label))
    {
      try 
      {
        value = jsonObject.optInt(label, 0);
      }
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }

    return value;
  }

  private static Long readLong(JSONObject jsonObject, String label)
  {
    Long value = (long) 0;
    if(jsonObject != null && jsonObject.has(label))
    {
      try 
      {
        value = jsonObject.optLong(label, 0);
      }
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * Returns 0.0 for a missing object, label or number, so a missing coordinate reads as 0.0 rather
   * than null.
   */
  private static Double readDouble(JSONObject jsonObject, String label)
  {
    Double value = 0d;
    if(jsonObject != null && jsonObject.has(label))
    {
      try 
      {
        value = jsonObject.optDouble(label, 0d);
      }
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * These getters read the top-level alert object and never return null: a missing key gives 0 or
   * "".
   */
  public Integer getSenderDeviceId()
  {
    return readInt(alertJson, "senderDeviceId");
  }

  public String getTitle()
  {
    return readString(alertJson, "title");
  }

  public Integer getDeliveryTime()
  {
    return readInt(alertJson, "deliveryTime");
  }

  public String getSeverity()
  {
    return readString(alertJson, "severity");
  }

  public String getEventType()
  {
    return readString(alertJson, "eventType");
  }

  public String getPlace()
  {
    return readString(alertJson, "place");
  }

  public String getMsg()
  {
    return readString(alertJson, "msg");
  }

  public Integer getStatusTime()
  {
    return readInt(alertJson, "statusTime");
  }

  public Integer getEventTime()
  {
    return readInt(alertJson, "eventTime");
  }
  
  /**
   * Reads the alert payload, not the occurrence payload, which has its own keys.
   */
  public String getEventWay()
  {
    return readString(payloadJson, "eventWay");
  }
  
  public Double getLat()
  {
    return readDouble(payloadJson, "lat");
  }

  public Double getLon()
  {
    return readDouble(payloadJson, "lon");
  }
  
  public String getForeignNumber()
  {
    return readString(payloadJson, "foreignNumber");
  }

  public String getName()
  {
    return readString(payloadJson, "name");
  }

  /**
   * The start and end coordinates come straight from the reading objects; each gives 0.0 when its
   * reading is absent.
   */
  public Double getEndLat()
  {
    return readDouble(endReadingJson, "lat");
  }
  public Double getStartLat()
  {
    return readDouble(startReadingJson, "lat");
  }
  public Double getEndLon()
  {
    return readDouble(endReadingJson, "lon");
  }
  public Double getStartLon()
  {
    return readDouble(startReadingJson, "lon");
  }
  /**
   * Returns the empty Alert only when there is no store; otherwise it returns whatever
   * lookupByAlertId gives for the occurrence's "alertId" ("" when that is missing).
   */
  public Alert getAlert()
  {
    Alert result = new Alert();
    AlertStore store = AlertManager.getInstance(context);
    if (store != null)
    {
      result = store.lookupByAlertId(readString(occurrenceJson, "alertId"));
    }
    return result;
  }
  
  public Integer getDuration()
  {
    return readInt(payloadJson, "duration");
  }
  
  public String getMessage()
  {
    return readString(payloadJson, "message");
  }
  public String getGroupConversation()
  {
    return readString(payloadJson, "groupConversation");
  }
  
  /**
   * The SMS fields come from deviceSMS inside the occurrence payload, so they are "" whenever any
   * link of that chain is missing.
   */
  public String getSmsMessage()
  {
    return readString(deviceSmsJson, "message");
  }
  public String getSmsEventWay()
  {
    return readString(deviceSmsJson, "eventWay");
  }
  public String getSmsGroupConversation()
  {
    return readString(deviceSmsJson, "groupConversation");
  }
  public String getAlertLoadedTitle()
  {
    return readString(alertLoadedJson, "title");
  }
  /**
   * Read from the start reading only; it gives 0 when that reading is absent.
   */
  public Long getHSpeed()
  {
    return readLong(startReadingJson, "hSpeed");
  }

  public List<String> getSmsWords()
  {
    // With no smsWords array, the empty list is returned unchanged.
    if(smsWordsArray == null)
    {
      return smsWordList;
    }
    // Filled again on each call, so a second call does not repeat the words.
    smsWordList.clear();
    for(int i = 0; i < smsWordsArray.length(); i ++)
    {
      try 
      {
        // An element that getString cannot read is skipped, so the list may be shorter than the
        // array.
        smsWordList.add(smsWordsArray.getString(i));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }

    return smsWordList;
  }
  public List<LatLng> getPoints()
  {
    if(pointsArray == null)
    {
      return positionList;
    }
    // Filled again on each call, so a second call does not repeat the points.
    positionList.clear();
    for(int i = 0; i < pointsArray.length(); i ++)
    {
      try 
      {
        JSONObject point = pointsArray.getJSONObject(i);
        
        // A point that lacks a numeric lat or lon is dropped silently. E.g. 3 points where the
        // second has no "lon" give a list of 2.
        positionList.add(new LatLng(point.getDouble("lat"), point.getDouble("lon")));
      }
      catch (JSONException e)
      {
      }
    }

    return positionList;
  }

  public boolean isEndReadingPresent()
  {
    // Tells whether endReading existed; getEndReading and getEndLat/getEndLon do not signal that
    // themselves.
    return hasEndReading;
  }
}
