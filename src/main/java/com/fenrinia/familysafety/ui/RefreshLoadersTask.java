/*
 * Resets the slider and starts its data: markers cleared, timeline reset, data reloaded, loaders 3
 * and 20 set up, map recentred.
 */
package com.fenrinia.familysafety.ui;

final class RefreshLoadersTask implements Runnable
{
	final MapSlider slider;

	RefreshLoadersTask(MapSlider slider)
	{
		this.slider = slider;
	}

	@Override
	public final void run()
	{
		slider.clearMarkers();
		slider.resetTimeline();
		slider.reloadData();
		slider.getLoaderManager().initLoader(3, null, slider.loaderCallbacks);
		slider.loader = slider.getLoaderManager().initLoader(20, null, slider.loaderCallbacks);
		// initLoader returns an existing loader with that id unchanged, so forceLoad makes loader
		// 20 fetch again.
		slider.loader.forceLoad();
		slider.centerMap();
	}
}
