package com.paypal.android.a;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the PayPal MEP library's loader of its embedded images, which are not here: each
 * image (named by its offset and length in the library's image data) is a plain 24x24 square,
 * its colour taken from the offset so that different images look different.
 */
public final class f {

	public static Drawable a(int offset, int length) {
		GradientDrawable image = new GradientDrawable();
		image.setColor(Color.HSVToColor(new float[] { offset % 360, 0.6f, 0.8f }));
		image.setSize(24, 24);
		return image;
	}
}
