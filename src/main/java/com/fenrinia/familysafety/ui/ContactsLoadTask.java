/*
 * Loads contacts while a progress indicator is shown. onPreExecute shows progress, doInBackground
 * loads the contacts and posts adapter setup to the UI thread, and onPostExecute closes the
 * progress dialog and caches the selection in a static field.
 */
package com.fenrinia.familysafety.ui;

import android.os.AsyncTask;

/**
 * Loads the list of contacts as the screen is created.
 * 
 */
public final class ContactsLoadTask extends AsyncTask {
    final ContactsScreen outer;

    public ContactsLoadTask(ContactsScreen outer) {
        this.outer = outer;
    }

    @Override
    protected final void onPreExecute() {
        outer.showProgress();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        outer.loadContacts();
        // Adapter setup touches views, so it runs on the UI thread instead of this worker thread.
        outer.runOnUiThread(new ContactsAdapterRunnable(this));
        return true;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        try {
            if (outer.progressDialog != null
                    && outer.progressDialog.isShowing()) {
                outer.progressDialog.dismiss();
            }
            // The static cache keeps the selected ids beyond this screen instance.
            ContactsScreen.cachedSelectedIds = outer.selectedIds;
        } catch (Exception e) {
            getClass().getName();
        }
    }

}
