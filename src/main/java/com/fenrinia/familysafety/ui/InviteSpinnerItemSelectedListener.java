/*
 * Spinner listener that stores the chosen item in SendInviteScreen.inviteProfile; when nothing is
 * selected, the last stored value stays.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.AdapterView;

final class InviteSpinnerItemSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final SendInviteScreen screen;
	
	InviteSpinnerItemSelectedListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The cast expects every spinner item to be a String; any other item type throws
		// ClassCastException here.
		screen.inviteProfile = (String) parent.getItemAtPosition(pos);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {

	}

}
