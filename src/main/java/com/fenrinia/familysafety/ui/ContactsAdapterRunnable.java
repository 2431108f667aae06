/*
 * Builds the contacts adapter from the screen's loaded items and selected ids, attaches it to the
 * list and, when a search field exists, hooks up text filtering. ContactsLoadTask posts it to the
 * UI thread once loading is done, because it touches views.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.adapters.ContactAdapter;

final class ContactsAdapterRunnable implements Runnable {
    final ContactsLoadTask task;

    ContactsAdapterRunnable(ContactsLoadTask task) {
        this.task = task;
    }

    /**
     * The adapter receives a ContactsRefreshRunnable so it can ask the screen to refresh its
     * contacts.
     */
    @Override
    public final void run() {
        // initialize the adapter
        task.outer.adapter = new ContactAdapter(task.outer.context, ContactsScreen.choiceMode,
                ContactsScreen.emailMode, new ContactsRefreshRunnable(task.outer),
                task.outer.items, task.outer.selectedIds);
        task.outer.listView.setAdapter(task.outer.adapter);
        task.outer.listView.setTextFilterEnabled(true);
        // The filter watcher is attached only after the adapter field is set, so its text
        // callbacks always find an adapter.
        if (task.outer.searchInput != null) {
            task.outer.searchInput.addTextChangedListener(new ContactsFilterWatcher(this));
        }
    }

}
