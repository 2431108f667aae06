/*
 * Resolves a device reading to an address on a worker thread and stores it in
 * WidgetUpdateTask.lastPlaceName. It then posts message 0 so that WidgetUpdateHandler redraws the
 * place text on the handler's thread.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.os.Looper;

import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.fenrinia.familysafety.general.MapHelper;

final class LocationLookupTask implements Runnable {
	final WidgetUpdateTask owner;
	final DeviceStatus location;

	LocationLookupTask(WidgetUpdateTask owner, DeviceStatus location) {
		this.owner = owner;
		this.location = location;
	}

	@Override
	public final void run() {

		Looper.prepare();

		owner.lastPlaceName = MapHelper.getAddress(owner.context, location.getLocation());
		owner.handler.sendEmptyMessage(0);
	}
}
