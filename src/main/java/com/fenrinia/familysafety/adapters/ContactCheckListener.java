/*
 * Forwards check-box changes in the contact list. It logs a selection event, reads the
 * ContactEntry that getView stored in the box's tag, and lets ContactAdapter.onContactChecked add
 * or remove it.
 */
package com.fenrinia.familysafety.adapters;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenrinia.familysafety.adapters.items.ContactEntry;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactAdapter owner;

    ContactCheckListener(ContactAdapter owner) {
        this.owner = owner;
    }

    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        // Logged for unchecks as well as checks, and also when the box is changed from code.
        AnalyticsTracker.logEvent("clk", "contacts_contactSelected");

        CheckBox cbContact = (CheckBox) buttonView;
        ContactEntry item = ((ContactEntry) cbContact.getTag());
        ContactAdapter.onContactChecked(owner, item, isChecked, cbContact);
    }
}
