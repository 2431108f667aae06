/*
 * Keeps an alert's details in the inherited JSON data object and offers typed accessors over it.
 * That object holds a "points" array of lat/lon objects, a "devices" array of ints, a "words"
 * array of {"word": ...} objects, and three nested sections, "parameters", "info" and "alertType".
 * The nested sections are written through setNestedValue and read through getNestedValue. Every
 * setter except removeWord reads the current object, creates one when it is null, changes it and
 * stores it back with setData. Nested values are kept as strings, so numbers and day flags are
 * turned into text on write and parsed on read.
 */
package com.brarinix.fenrinia.api.dao;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.brarinix.fenrinia.api.alert.handler.Polygon;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Alert extends AlertBase {


    /**
     * Null data or a "points" value that is not an array ends in the catch, and the result is
     * null.
     */
    public final Polygon getPolygon() {
        Polygon polygon = null;
        try {
            JSONObject jsonData = getData();
            if (jsonData.has("points")) {
                JSONArray points = jsonData.getJSONArray("points");
                polygon = new Polygon(points);
            }
        } catch (Exception e) {
            // no polygon is returned
        }
        return polygon;
    }


    /**
     * Three outcomes. No "points" key gives null. Null data fails inside the try and gives an
     * empty list. An element without numeric lat/lon stops the loop, so only the points read
     * before it are returned. For example, [{"lat":1,"lon":2},{"lat":"x"}] yields one Location.
     */
    public final List getPointLocations() {
        List locations = new ArrayList();
        try {
            JSONObject jsonData = getData();
            if (jsonData.has("points")) {
                JSONArray points = jsonData.getJSONArray("points");
                for (int i = 0; i < points.length(); i++) {
                    JSONObject pointObj = points.getJSONObject(i);

                    Location loc = new Location("ZmLocationProvider");
                    loc.setLatitude(pointObj.getDouble("lat"));
                    loc.setLongitude(pointObj.getDouble("lon"));
                    locations.add(loc);
                }
            } else {
                locations = null;
            }
        } catch (Exception e) {
            // the locations read so far are returned
        }
        return locations;
    }

    /**
     * Returns null when the data object is null or has no "points" array.
     */
    public final JSONArray getPointsArray() {
        JSONArray points = null;
        try {
            JSONObject jsonData = getData();
            if (jsonData.has("points")) {

                points = jsonData.getJSONArray("points");

            }
        } catch (Exception e) {
            // no points are returned
        }
        return points;
    }


    /**
     * Replaces any earlier "points" value completely. It does not merge with it.
     */
    public final void setPoints(final JSONArray points) {
        setAlertProperty("points", points);
    }


    /**
     * Stored as text, for example 12.5f becomes "12.5". getDistanceThreshold parses it back.
     */
    public final void setDistanceThreshold(final float distanceThreshold) {
        setNestedValue("parameters", "distanceThreshold", "" + distanceThreshold);
    }

    public final float getDistanceThreshold() {
        float distanceThreshold = 0;

        String distanceThresholdStr = getNestedValue("parameters", "distanceThreshold");
        // getNestedValue returns "" for a missing value, so an unset threshold stays 0. For
        // example, "12.5" parses to 12.5f, while "abc" is caught and also gives 0.
        if (distanceThresholdStr != null && !TextUtils.isEmpty(distanceThresholdStr)) {
            try {
                Float thresholdFloat = Float.parseFloat(distanceThresholdStr);
                if (thresholdFloat != null) {
                    distanceThreshold = thresholdFloat;
                }
            } catch (Exception e) {
                // the threshold stays 0
            }
        }

        return distanceThreshold;
    }

    public final void setColor(String color) {
        setNestedValue("parameters", "color", color);
    }

    public final void setCTime(String cTime) {
        setNestedValue("info", "cTime", cTime);
    }


    /**
     * Only the presence of each key counts, not its value. For example, {"mon":false,"fri":true}
     * stores "1" for mon and fri and "0" for the other five days. All seven keys are written on
     * every call.
     */
    public final void setDays(JSONObject days) {

        if (days.has("sun")) {
            setNestedValue("parameters", "sun", "1");
        } else {
            setNestedValue("parameters", "sun", "0");
        }

        if (days.has("mon")) {
            setNestedValue("parameters", "mon", "1");
        } else {
            setNestedValue("parameters", "mon", "0");
        }

        if (days.has("tue")) {
            setNestedValue("parameters", "tue", "1");
        } else {
            setNestedValue("parameters", "tue", "0");
        }

        if (days.has("wed")) {
            setNestedValue("parameters", "wed", "1");
        } else {
            setNestedValue("parameters", "wed", "0");
        }

        if (days.has("thu")) {
            setNestedValue("parameters", "thu", "1");
        } else {
            setNestedValue("parameters", "thu", "0");
        }

        if (days.has("fri")) {
            setNestedValue("parameters", "fri", "1");
        } else {
            setNestedValue("parameters", "fri", "0");
        }

        if (days.has("sat")) {
            setNestedValue("parameters", "sat", "1");
        } else {
            setNestedValue("parameters", "sat", "0");
        }
    }

    public final void setSpeed(float speed) {
        setNestedValue("parameters", "speed", "" + speed);
    }

    /**
     * Unlike getDistanceThreshold, this has no catch. Non-numeric text throws
     * NumberFormatException.
     */
    public final float getSpeed() {
        float speed = 0;
        String speedStr = getNestedValue("parameters", "speed");
        // An unset speed comes back as "", so the method returns 0 without parsing.
        if (speedStr != null && !TextUtils.isEmpty(speedStr)) {
            speed = Float.parseFloat(speedStr);
        }
        return speed;
    }

    /**
     * A day counts as off when its stored text is null, empty or "0", and on for anything else.
     * The "1"/"0" values written by setDays therefore come back as true/false. A day that was
     * never set reads as false.
     */
    public final JSONObject getDays() {
        JSONObject days = new JSONObject();
        try {
            String sun = getNestedValue("parameters", "sun");
            String mon = getNestedValue("parameters", "mon");
            String tue = getNestedValue("parameters", "tue");
            String wed = getNestedValue("parameters", "wed");
            String thu = getNestedValue("parameters", "thu");
            String fri = getNestedValue("parameters", "fri");
            String sat = getNestedValue("parameters", "sat");


            if (sun == null || sun.equals("") || sun.equals("0")) {
                days.put("sun", false);
            } else {
                days.put("sun", true);
            }

            if (mon == null || mon.equals("") || mon.equals("0")) {
                days.put("mon", false);
            } else {
                days.put("mon", true);
            }

            if (tue == null || tue.equals("") || tue.equals("0")) {
                days.put("tue", false);
            } else {
                days.put("tue", true);
            }

            if (wed == null || wed.equals("") || wed.equals("0")) {
                days.put("wed", false);
            } else {
                days.put("wed", true);
            }

            if (thu == null || thu.equals("") || thu.equals("0")) {
                days.put("thu", false);
            } else {
                days.put("thu", true);
            }

            if (fri == null || fri.equals("") || fri.equals("0")) {
                days.put("fri", false);
            } else {
                days.put("fri", true);
            }

            if (sat == null || sat.equals("") || sat.equals("0")) {
                days.put("sat", false);
            } else {
                days.put("sat", true);
            }

        } catch (Exception e) {
            // the days filled so far are returned
        }
        return days;
    }

    public final void setDevices(JSONArray devices) {
        setAlertProperty("devices", devices);
    }

    /**
     * Returns null when the data object is null, has no "devices" key, or an element is not an
     * int. In the last case the half-built list is dropped, because devices is only assigned once
     * the loop finishes. For example, [3,7] gives a list of 3 and 7.
     */
    public final List getDevices() {

        JSONObject data = getData();
        List devices = null;
        if (data != null) {
            try {
                if (data.has("devices")) {
                    JSONArray array = new JSONArray();
                    array = data.getJSONArray("devices");
                    List deviceList = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        deviceList.add(array.getInt(i));
                    }
                    devices = deviceList;
                }
            } catch (Exception e) {
                // the devices stay null
            }
        }
        return devices;
    }

    public final void setStartTime(String startTime) {
        setNestedValue("parameters", "startTime", startTime);
    }

    public final void setEndTime(String endTime) {
        setNestedValue("parameters", "endTime", endTime);
    }

    public final void setAlertTitle(String title) {
        setNestedValue("info", "title", title);
    }

    /**
     * Returns "" rather than null when no title is stored.
     */
    public final String getAlertTitle() {
        return getNestedValue("info", "title");
    }

    public final void setAlertCode(String alertCode) {
        setNestedValue("alertType", "code", alertCode);
    }


    /**
     * Puts the value under a top-level key and replaces whatever was there. It is used for whole
     * arrays such as points and devices.
     */
    private void setAlertProperty(String propertyName, Object propertyValue) {
        JSONObject data = getData();
        if (data == null) {
            data = new JSONObject();
        }
        try {
            data.put(propertyName, propertyValue);
        } catch (Exception e) {
            // the data is stored without the property
        }
        setData(data);
    }

    /**
     * Changes the section object in place when it exists and creates it otherwise. For example,
     * with {"parameters":{"color":"red"}}, setting speed "3.0" gives
     * {"parameters":{"color":"red","speed":"3.0"}}. If the key holds something other than an
     * object, getJSONObject throws, and the data is stored back unchanged.
     */
    private void setNestedValue(String key, String subkey, String value) {
        JSONObject data = getData();

        try {

            if (data == null) {
                data = new JSONObject();
                JSONObject info = new JSONObject();
                info.put(subkey, value);
                data.put(key, info);
            } else {
                if (data.has(key)) {
                    JSONObject info = data.getJSONObject(key);
                    info.put(subkey, value);
                    data.put(key, info);
                } else {
                    JSONObject info = new JSONObject();
                    info.put(subkey, value);
                    data.put(key, info);
                }
            }

        } catch (Exception e) {
            // the data is stored as far as it was changed
        }
        setData(data);
    }


    /**
     * Returns "" rather than null for a missing section, a missing subkey or null data. The
     * callers in this class treat null and "" alike.
     */
    public final String getNestedValue(String key, String subkey) {
        String value = "";
        JSONObject data = getData();
        if (data != null) {
            try {
                if (data.has(key)) {
                    JSONObject info = data.getJSONObject(key);
                    if (info.has(subkey)) {
                        value = info.getString(subkey);
                    }
                }
            } catch (Exception e) {
                // the value stays empty
            }
        }

        return value;
    }

    /**
     * Duplicates are matched without regard to case. If "Apple" is stored, adding "apple" changes
     * nothing. An existing element without a "word" string throws during the scan, and the new
     * word is not added.
     */
    public final void addWord(String word) {
        boolean dup = false;
        JSONObject data = getData();
        if (data == null) {
            data = new JSONObject();
        }

        try {

            if (data.has("words")) {
                JSONArray wordArray = data.getJSONArray("words");
                JSONObject newWord = new JSONObject();

                for (int i = 0; i < wordArray.length(); i++) {
                    JSONObject obj = wordArray.getJSONObject(i);
                    String thisWord = obj.getString("word");
                    if (thisWord.equalsIgnoreCase(word)) {
                        dup = true;
                        break;
                    }
                }

                if (dup == false) {
                    newWord.put("word", word);
                    wordArray.put(newWord);
                    data.put("words", wordArray);
                }

            } else {
                JSONArray wordArray = new JSONArray();
                JSONObject newObj = new JSONObject();
                newObj.put("word", word);
                wordArray.put(newObj);
                data.put("words", wordArray);
            }

        } catch (Exception e) {
            // the data is stored as far as it was changed
        }
        setData(data);
    }

    /**
     * Builds a new array that keeps only the "word" field of each entry that does not match,
     * ignoring case, and so drops every match. The new array replaces the old one only after the
     * loop completes, so an error midway leaves the words unchanged. With null data, has() throws
     * inside the try and the data stays null.
     */
    public final void removeWord(String word) {
        JSONObject data = getData();
        JSONArray newArray = new JSONArray();

        try {

            if (data.has("words")) {

                JSONArray wordArray = data.getJSONArray("words");

                for (int i = 0; i < wordArray.length(); i++) {
                    JSONObject obj = wordArray.getJSONObject(i);
                    String thisWord = obj.getString("word");

                    if (!thisWord.equalsIgnoreCase(word)) {
                        JSONObject newWord = new JSONObject();
                        newWord.put("word", thisWord);
                        newArray.put(newWord);
                    }
                }

                data.put("words", newArray);
            }

        } catch (Exception e) {
            // the data is stored as far as it was changed
        }
        setData(data);
    }

    /**
     * The status is kept in two places, the base field and info.status in the JSON. getStatus
     * still reads only the field. Because AlertBase.setStatus is overridden, calls made through an
     * AlertBase reference also update the JSON.
     */
    @Override
    public final void setStatus(String status) {
        super.setStatus(status);
        setNestedValue("info", "status", status);
    }

    /**
     * Returns an empty array when the data object is null or has no "words" array, so callers can
     * loop without a null check.
     */
    public final JSONArray getWords() {
        JSONObject data = getData();
        JSONArray newArray = new JSONArray();

        if (data != null) {

            try {
                if (data.has("words")) {
                    newArray = data.getJSONArray("words");
                }
            } catch (Exception e) {
                // an empty array is returned
            }

        }

        return newArray;
    }

}
