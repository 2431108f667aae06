package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the ArcMenu library's ArcMenu: a hint icon and a row of items that is shown while
 * the menu is expanded. A tap on the hint toggles the menu; a tap on an item runs its listener
 * and collapses the menu. Each collapse runs the action given to a(Runnable).
 */
public final class ArcMenu extends LinearLayout {

	private final ArcLayout arcLayout;

	private final ImageView hintView;

	private Runnable collapseAction;

	private boolean expanded = false;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		hintView = new ImageView(context);
		hintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				b();
			}
		});
		addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		arcLayout = new ArcLayout(context);
		arcLayout.setVisibility(View.GONE);
		addView(arcLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** the action run after each collapse */
	public void a(Runnable action) {
		collapseAction = action;
	}

	/** addItem; listener may be null */
	public void a(final View item, final View.OnClickListener listener) {
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(item);
				}
				if (expanded) {
					b();
				}
			}
		});
		arcLayout.addView(item);
	}

	/** the hint icon */
	public void a(int drawableResId) {
		hintView.setImageResource(drawableResId);
	}

	/** toggle */
	public void b() {
		expanded = !expanded;
		arcLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
		if (!expanded && collapseAction != null) {
			collapseAction.run();
		}
	}

	/** the arc layout holding the items */
	public ArcLayout c() {
		return arcLayout;
	}
}
