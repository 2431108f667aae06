package com.fenrinia.familysafety.ui;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's geocoder, which this host lacks: every lookup of a place answers the address the
 * test set, as a geocoder gives it (one address line, the town and the country).
 */
@Implements(Geocoder.class)
public class CannedGeocoder {

	/**
	 * Static, so every Geocoder in the process, across tests, answers the same list until answer()
	 * is called again.
	 */
	private static final List<Address> answer = new ArrayList<Address>();

	public static void answer(String street, String town, String country) {
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, street);
		address.setLocality(town);
		address.setCountryName(country);
		// Only the latest address set is answered.
		answer.clear();
		answer.add(address);
	}

	@Implementation
	protected static boolean isPresent() {
		// Code that checks isPresent first goes on to use the geocoder.
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// A copy, so callers cannot change the canned list; coordinates and maxResults are
		// ignored.
		return new ArrayList<Address>(answer);
	}
}
