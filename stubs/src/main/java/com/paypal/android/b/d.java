package com.paypal.android.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the PayPal MEP library's toggle image (used by c): shows the image of its state
 * (0 or 1) and tells its owner when tapped.
 */
public class d extends LinearLayout implements View.OnClickListener {

	private final ImageView image;

	private final Drawable[] images = new Drawable[2];

	private int state = 0;

	private e owner;

	public d(Context context) {
		super(context);
		image = new ImageView(context);
		addView(image);
	}

	/** set the owner */
	public void a(e owner) {
		this.owner = owner;
	}

	/** show the image of state */
	public void a(int state) {
		this.state = state;
		image.setImageDrawable(images[state]);
	}

	/** set the image of state */
	public void a(int state, Drawable drawable) {
		images[state] = drawable;
		if (state == this.state) {
			image.setImageDrawable(drawable);
		}
	}

	@Override
	public void onClick(View view) {
		if (owner != null) {
			owner.d();
		}
	}
}
