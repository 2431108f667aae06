package com.paypal.android.b;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the PayPal MEP library's base row (extended by c): a vertical box with a state
 * (0 collapsed, 1 expanded) that is tinted while it has focus.
 */
public class h extends LinearLayout implements View.OnFocusChangeListener {

	protected int f = 0;

	public h(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	/** set the state */
	public void a(int state) {
		f = state;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		setBackgroundColor(hasFocus ? Color.rgb(0xDD, 0xEE, 0xFF) : Color.TRANSPARENT);
	}
}
