/*
 * Narrows ContactAdapter's rows to contacts whose title starts with the typed text, ignoring case.
 * performFiltering builds the match list from allItems under the adapter's lock, and
 * publishResults replaces the adapter's rows with it. allItems keeps the full set for later
 * searches.
 */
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

    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults;
        filterResults = new FilterResults();
        // Null or empty text restores every contact, passing allItems itself as the result.
        if (constraint == null || constraint.length() == 0) {
            synchronized (owner.lock) {
                filterResults.values = owner.allItems;

                filterResults.count = owner.allItems.size();
            }
        } else {
            synchronized (owner.lock) {
                // Compares lower-cased strings as a prefix: "an" matches "Anna" but not "Joan".
                String prefix = constraint.toString().toLowerCase();
                ArrayList matches = new ArrayList();

                ArrayList snapshot = new ArrayList();
                snapshot.addAll(owner.allItems);
                int count = snapshot.size();

                for (int j = 0; j < count; j++) {
                    ContactEntry item = (ContactEntry) snapshot.get(j);
                    if (!item.getTitle().toLowerCase().startsWith(prefix))
                        continue;
                    matches.add(item);
                }

                filterResults.values = matches;
                filterResults.count = matches.size();
            }
        }
        return filterResults;
    }

    protected final void publishResults(CharSequence constraint,
                                        FilterResults results) {
        synchronized (owner.lock) {
            ArrayList array = (ArrayList) results.values;
            owner.notifyDataSetChanged();
            // clear and add act on the list the adapter was built with, which is also items, so
            // getCount and getView see the filtered rows.
            owner.clear();
            for (Iterator iterator = array.iterator(); iterator.hasNext(); owner.add((ContactEntry) iterator.next())) {
            }
        }
    }
}
