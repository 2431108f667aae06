/*
 * Makes the tapped invite profile the selected one and checks its radio button. Other rows'
 * buttons change only when InviteProfileAdapter binds them again.
 */
package com.fenrinia.familysafety.adapters;

import android.view.View;
import android.widget.RadioButton;

import com.brarinix.fenrinia.api.invite.Contact;

final class ProfileRadioClickListener implements View.OnClickListener {
    final InviteProfileAdapter owner;
    final int position;
    final RadioButton rbSelected;

    ProfileRadioClickListener(InviteProfileAdapter owner, int position, RadioButton rbSelected) {
        this.owner = owner;
        this.position = position;
        this.rbSelected = rbSelected;
    }

    public final void onClick(View v) {
        // Runs before selectedProfile is updated, so the change listener still reads the previous
        // selection.
        owner.notifyChanged();
        owner.selectedProfile = ((Contact) owner.profiles.get(position));
        rbSelected.setChecked(true);
    }
}
