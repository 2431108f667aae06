package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Keeps the device photos cached on this phone and exchanges the account's devices with the
 * server.
 */
public final class SyncManager {

    private Context context;
    /**
     * Null until open runs, so clear needs open first.
     */
    private File cacheDir = null;

    SyncManager(Context c) {
        this.context = c;
    }

    /**
     * Opens the photo cache, the folder DeviceConfig.getAvatarFile points into.
     */
    public void open() {
        cacheDir = context.getCacheDir();
        cacheDir.mkdirs();
    }

    /**
     * Drops every cached device photo.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only device photos go; other files in the app cache stay.
                if (f.getName().startsWith("avatar_")) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Caches the photo of a device, uploads it, and stores the photo id the server gives it in the
     * device's data.
     */
    public void putBitmap(DeviceConfig device, Bitmap bmp) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. The same bytes are both cached and
        // uploaded.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        try {
            // Written before the upload, so the photo is cached even when the server cannot be
            // reached.
            FileOutputStream out = new FileOutputStream(device.getAvatarFile(context));
            out.write(png.toByteArray());
            out.close();

            SyncRequest request = new SyncRequest(context, "imagesURL", "upload");
            request.addParam("targetDeviceId", device.getDeviceId());
            // NO_WRAP keeps line breaks out of the encoded parameter.
            request.addParam("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
            JSONObject data = request.execute();
            // The device is saved again only when the server returns a photo id.
            if (data != null && data.has("avatarId")) {
                device.getJsonData().put("avatarId", data.getString("avatarId"));
                ApiClientFactory.create(context).saveItem(device);
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not store the photo: " + e.getMessage());
        }
    }

    /**
     * Tells the server this device is up and saves the account's devices it answers with, so they
     * are stored when this returns. This device has no push id, so none is sent.
     *
     * @param wait
     *      the app always passes true: the request runs on the caller's thread.
     */
    public void sendC2dm(boolean wait) {
        // The wait flag is not read.
        try {
            SyncRequest request = new SyncRequest(context, "devicesURL", "pushId");
            JSONObject data = request.execute();
            if (data != null && data.has("devices")) {
                DataStore store = ApiClientFactory.create(context);
                JSONObject devices = data.getJSONObject("devices");
                // Each key is a device id that maps to that device's data. A failure partway
                // leaves the earlier devices saved.
                Iterator ids = devices.keys();
                while (ids.hasNext()) {
                    String id = (String) ids.next();
                    store.saveData(id, devices.getJSONObject(id));
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not load the devices: " + e.getMessage());
        }
    }
}
