/*
 * Filters the contacts adapter by the search text on every edit. ContactsAdapterRunnable registers
 * it only after creating the adapter, so the adapter is already set when text changes arrive.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Contacts list filter logic.
 * 
 */
final class ContactsFilterWatcher implements TextWatcher {
    final ContactsAdapterRunnable task;

    ContactsFilterWatcher(ContactsAdapterRunnable task) {
        this.task = task;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is the filter; typing "n" after "a" filters by "an".
        task.task.outer.adapter.obtainFilter().filter(s);
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // do nothing
    }
}
