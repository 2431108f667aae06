package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps SupportMapFragment: a support fragment whose view is a plain
 * coloured panel where the map would be. getMap() gives its one in-memory map.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout mapView = new FrameLayout(inflater.getContext());
		mapView.setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
		return mapView;
	}

	public GoogleMap getMap() {
		// This is never null, unlike the Maps fragment's getMap.
		return map;
	}
}
