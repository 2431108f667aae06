package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.AlertsCursorAdapter;
import com.fenrinia.familysafety.general.AlertConstants;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Lists the proximity (geofence) alerts, with a button that adds one.
 */
public class ProximityAlertsScreen extends Fragment
{
	Context context;
	ListView alertsListView;
	AlertsCursorAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity();

		LinearLayout rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);

		alertsListView = new ListView(context);
		adapter = new AlertsCursorAdapter(context, getActivity());
		alertsListView.setAdapter(adapter);
		// Height 0 with weight 1 lets the list take whatever height the add button leaves.
		rootView.addView(alertsListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		Button addButton = new Button(context);
		addButton.setText(R.string.add);
		addButton.setOnClickListener(new AddProximityAlertButtonListener(this));
		rootView.addView(addButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		AnalyticsTracker.startSession(getActivity());
		AnalyticsTracker.logEvent("open", "proximityAlert_actSelf");
	}

	/**
	 * Reloads the list, so alerts added or edited on another screen show on return.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// The query runs on the UI thread each time the screen resumes, including the first time.
		adapter.changeCursor(AlertManager.getInstance(context).queryCursor(AlertConstants.proximityTypes));
	}

	@Override
	public void onStop()
	{
		super.onStop();
		AnalyticsTracker.endSession();
	}
}
