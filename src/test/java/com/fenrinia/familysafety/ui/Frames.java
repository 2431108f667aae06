package com.fenrinia.familysafety.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

/**
 * The side menu and view animations move only while their window is drawn, as on a phone's
 * screen: about a second of frames.
 */
public final class Frames {

	private Frames() {
	}

	/**
	 * Runs 60 frames of 16 ms on the main looper, about 0.96 s, and draws the decor view after
	 * each one.
	 */
	public static void draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The window must already be laid out: createBitmap throws on a zero width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}
}
