package com.fenrinia.familysafety.adapters;

import android.widget.Filter;

import com.fenrinia.familysafety.adapters.items.ContactEntry;

import java.util.ArrayList;
import java.util.Iterator;

final class ContactFilter extends Filter {
    final ContactAdapter owner;

    ContactFilter(ContactAdapter contactAdapter) {
        owner = contactAdapter;
    }

    /**
     * A null or empty query returns allItems itself, not a copy. Otherwise titles are matched by
     * case-insensitive prefix in the default locale; a null title would throw.
     */
    protected final FilterResults performFiltering(CharSequence charsequence) {
        FilterResults filterResults;
        filterResults = new FilterResults();
        if (charsequence == null || charsequence.length() == 0) {
            synchronized (owner.lock) {
                filterResults.values = owner.allItems;

                filterResults.count = owner.allItems.size();
            }
        } else {
            synchronized (owner.lock) {
                String s = charsequence.toString().toLowerCase();
                ArrayList array1 = new ArrayList();

                ArrayList arraylist1 = new ArrayList();
                // Iterates over a snapshot of allItems rather than the list itself.
                arraylist1.addAll(owner.allItems);
                int i = arraylist1.size();

                for (int j = 0; j < i; j++) {
                    ContactEntry item = (ContactEntry) arraylist1.get(j);
                    if (!item.getTitle().toLowerCase().startsWith(s))
                        continue;
                    array1.add(item);
                }

                filterResults.values = array1;
                filterResults.count = array1.size();
            }
        }
        return filterResults;
    }

    /**
     * Runs on the UI thread and refills the shown list from the results. ArrayAdapter's clear()
     * and add() notify by default, so observers are notified once per added item.
     */
    protected final void publishResults(CharSequence charsequence,
                                        FilterResults filterresults) {
        synchronized (owner.lock) {
            ArrayList array = (ArrayList) filterresults.values;
            owner.notifyDataSetChanged();
            owner.clear();
            for (Iterator iterator = array.iterator(); iterator.hasNext(); owner.add((ContactEntry) iterator.next())) {
            }
        }
    }
}
