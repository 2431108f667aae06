/*
 * Geocodes one address string for AddProximityAlert off the main thread. onPreExecute shows search
 * progress, doInBackground stores the geocoder's list in results, and onPostExecute closes the
 * progress dialog and picks what to show. Two or more hits open the results chooser, and exactly
 * one places a marker at that DistrictItem. None, or a lookup that threw, shows an
 * address-not-found dialog.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.DistrictItem;

import java.util.List;

public final class AddressLookupTask extends AsyncTask<Object, Object, Object> {
    protected String address;
    /**
     * Written on the background thread and read only in onPostExecute; it stays null when
     * geocodeAddress throws.
     */
    protected List results;
    final AddProximityAlert alert;

    public AddressLookupTask(AddProximityAlert proxAlert, String address) {
        this.alert = proxAlert;
        this.address = address;
    }

    @Override
    protected final void onPreExecute() {
        alert.showSearchProgress();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return lookupAddress();
    }

    @Override
    protected final void onPostExecute(Object result) {
        try {

            if (alert.progressDialog.isShowing()) {
                alert.progressDialog.dismiss();
            }

        } catch (Exception ex) {
            this.getClass().getName();
        }

        // Decided on the list's size: for example, 3 items open the chooser, 1 item goes straight
        // to the marker, and 0 items or null reach the dialog.
        if (results != null && results.size() > 1) {

            alert.showSearchResults(results);

        } else {

            if (results != null && results.size() > 0) {

                if (results.size() == 1) {

                    alert.showAddressMarker(Double.valueOf(((DistrictItem) results.get(0)).latitude),
                            Double.valueOf(((DistrictItem) results.get(0)).longitude),
                            ((DistrictItem) results.get(0)).name);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        AddProximityAlert.context);
                builder.setMessage(
                        AddProximityAlert.context.getString(R.string.address_not_found));
                builder.setPositiveButton(
                        AddProximityAlert.context.getString(android.R.string.ok), null);
                builder.show();
            }
        }
    }

    private Boolean lookupAddress() {

        try {

            results = AddProximityAlert.geocodeAddress(address);

        } catch (Exception e) {
            // geocodeAddress throws its encoding and URI exceptions undeclared (SneakyThrows)
            e.printStackTrace();
        }

        // The returned value is not used; onPostExecute reads the results field rather than its
        // argument.
        return true;
    }
}
