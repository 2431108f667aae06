/*
 * Completes an asynchronous place lookup. It writes lastPlaceName, or the no-location text when
 * that is empty, into the task's current views and pushes them to the widget.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrinia.familylocator.R;

final class WidgetUpdateHandler extends Handler {
	final WidgetUpdateTask owner;

	WidgetUpdateHandler(WidgetUpdateTask owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		String text = owner.lastPlaceName;

		if (text == null || TextUtils.isEmpty(text)) {

			text = owner.context.getResources().getString(
					R.string.widget_no_location).replaceAll("null", "");

		}

		owner.views.setTextViewText(R.id.tvWidgetLastPlace, text);
		// owner.views is the set built by the latest run(), so this push also carries that run's
		// sync time and tap targets.
		owner.appWidgetManager.updateAppWidget(owner.widgetComponent, owner.views);
	}
}
