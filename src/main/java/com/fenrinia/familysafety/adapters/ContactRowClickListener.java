/*
 * Lets a tap anywhere on a contact row toggle its check box and apply the change through
 * ContactAdapter.onContactChecked.
 */
package com.fenrinia.familysafety.adapters;

import android.view.View;
import android.widget.CheckBox;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.ContactEntry;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class ContactRowClickListener implements View.OnClickListener {
    final ContactAdapter owner;

    ContactRowClickListener(ContactAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {

        AnalyticsTracker.logEvent("clk", "contacts_contactSelected");

        CheckBox cbContact = (CheckBox) view.findViewById(R.id.cbContact);
        ContactEntry item = (ContactEntry) cbContact.getTag();
        // setChecked fires the box's own listener, which already calls onContactChecked. The call
        // below repeats the same request, and the contains checks there turn it into no further
        // change.
        if (!cbContact.isChecked())
            cbContact.setChecked(true);
        else
            cbContact.setChecked(false);
        ContactAdapter.onContactChecked(owner, item, cbContact.isChecked(), cbContact);
    }
}
