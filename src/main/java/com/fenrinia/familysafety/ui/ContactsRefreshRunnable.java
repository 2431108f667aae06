/*
 * Callback handed to the contacts adapter; running it asks the owning screen to refresh its
 * contacts.
 */
package com.fenrinia.familysafety.ui;

/**
 * Updates the current list of contacts.
 * 
 */
final class ContactsRefreshRunnable implements Runnable {
    final ContactsScreen outer;

    ContactsRefreshRunnable(ContactsScreen outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        outer.refreshContacts();
    }
    
}
