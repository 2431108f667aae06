package com.brarinix.fenrinia.api.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Patterns;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {

    public static int epochSeconds(Calendar calendar) {
        return epochSecondsFromMillis(calendar.getTimeInMillis());
    }

    public static int epochSecondsFromMillis(long millis) {
        // Truncates toward zero: 1999 ms gives 1, and -1500 ms gives -1.
        return (int) (millis / 1000);
    }

    public static long secondsToMillis(long seconds) {
        // Multiplies as long, so 3,000,000 seconds gives 3,000,000,000 ms without int overflow.
        return seconds * 1000;
    }

    /**
     * True for an optionally signed whole number; false for null.
     */
    public static boolean isNumeric(String value) {
        // "-12" passes; "+1", "1.5" and an empty string do not.
        return value != null && value.matches("-?\\d+");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text; null on failure.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, so each byte is two digits and the hash is 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the bitmap only where the rounded rectangle was drawn, so the rectangle
        // must be painted first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Parses the "rgb(r, g, b)" text Alert.setColor stores; anything else gives black.
     */
    public static int parseColor(String rgb) {
        if (rgb != null) {
            // Spaces are allowed only after the commas: "rgb(1, 2, 3)" matches, while "rgb(
            // 1,2,3)" gives black.
            Matcher m = Pattern.compile("rgb\\((\\d+),\\s*(\\d+),\\s*(\\d+)\\)").matcher(rgb);
            if (m.matches()) {
                return Color.rgb(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            }
        }
        return Color.BLACK;
    }
}
