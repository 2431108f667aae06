package com.capricorn;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for ArcMenu's ArcLayout: the row holding the menu's items. It keeps the arc they are
 * meant to fan out over, in degrees, but shows them side by side.
 */
public final class ArcLayout extends LinearLayout {

	private float fromDegrees = 270.0f;

	private float toDegrees = 360.0f;

	public ArcLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/** setArc */
	public void a(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}
}
