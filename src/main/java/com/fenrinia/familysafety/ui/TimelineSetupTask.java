/*
 * Sets up the timeline fragment: creates its settings, event and reading stores, finds its views,
 * registers the sync-done and reload tasks with the app and starts loaders 2 and 3. Once a
 * GoogleMap is available, it wires the marker listener and map, builds the timeline adapter on the
 * first run, reloads the timeline and shows the first item's menu.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.reading.ReadingRepositoryFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.TimelineAdapter;
import com.fenrinia.familysafety.general.MapHelper;

final class TimelineSetupTask implements Runnable
{
	final MapTimelineFragment fragment;

	TimelineSetupTask(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		this.fragment.preferences = SettingsFactory.create(this.fragment.context);
		this.fragment.eventStore = StoreFactory.createStore(this.fragment.context);
		this.fragment.locationStore = ReadingRepositoryFactory.create(this.fragment.context);
		this.fragment.selectedDevice = ((Main) this.fragment.context).getSelectedDevice();
		this.fragment.timelineList = ((ListView) this.fragment.rootView.findViewById(R.id.lvTimeLine));
		this.fragment.menuContainer = ((LinearLayout) this.fragment.rootView.findViewById(R.id.llAdmob));
		this.fragment.slideDistance = MapHelper.dpToPx(55, this.fragment.context);

		// initViews runs only after timelineList, menuContainer and slideDistance have been
		// assigned above.
		this.fragment.initViews();
		this.fragment.mainActivity.app.setSyncDoneTask(this.fragment.updateTask);
		this.fragment.mainActivity.app.setReloadTask(this.fragment.reloadTask);
		this.fragment.timelineList.setVisibility(View.VISIBLE);

		this.fragment.initSlideAnimation();

		this.fragment.setHasOptionsMenu(true);
		this.fragment.getLoaderManager().initLoader(2, null, this.fragment.loaderCallbacks);
		this.fragment.getLoaderManager().initLoader(3, null, this.fragment.loaderCallbacks);

		// getMap returns null while the map is not ready; then every map-dependent step below is
		// skipped on this run.
		if (this.fragment.googleMap == null)
		{
			this.fragment.googleMap = this.fragment.mapFragment.getMap();
		}

		if (this.fragment.googleMap != null)
		{
			this.fragment.googleMap.setOnMarkerClickListener(this.fragment.markerClickListener);

			this.fragment.setupMap();

			// The adapter and item click listener are created once; later runs keep the existing
			// adapter and only reload the timeline.
			if (this.fragment.timelineAdapter == null)
			{
				this.fragment.timelineAdapter = new TimelineAdapter(
						this.fragment.context,
						this.fragment.app.getDeviceInfo(),
						this.fragment.settings.isTrialExpired(),
						this.fragment.mainActivity,
						this.fragment.selfFragment);

				this.fragment.timelineList.setAdapter(this.fragment.timelineAdapter);
				this.fragment.timelineList.setOnItemClickListener(this.fragment.itemClickListener);
			}

			this.fragment.reloadTimeline();
			this.fragment.showFirstItemMenu();
		}
	}
}
