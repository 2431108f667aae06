package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarinix.fenrinia.api.invite.Contact;
import com.fenrinia.familylocator.R;

import java.util.List;

/**
 * Lists invite profiles with a radio button per row; the first profile is chosen by default.
 */
public final class InviteProfileAdapter extends ArrayAdapter {

    List profiles;

    public InviteProfileAdapter(Context context, List profiles) {
        super(context, R.layout.row_invites, profiles);
        this.profiles = profiles;
    }

    private Runnable changeListener;

    public final void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    public final void notifyChanged() {
        if (changeListener != null) changeListener.run();
    }

    public Contact selectedProfile = null;
    public final Contact getSelected() {
        return selectedProfile;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The first bind selects the first profile, so profiles must not be empty.
        if (selectedProfile == null) {
            selectedProfile = (Contact) profiles.get(0);
        }

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = vi.inflate(R.layout.row_invites, null);
        }
        // Name, address, radio state and listener are set on every bind, as a recycled view still
        // shows the profile it was bound to before.
        TextView tvProfileName = (TextView) view.findViewById(R.id.tvProfileName);
        TextView tvProfileAddress = (TextView) view.findViewById(R.id.tvProfileAddress);
        tvProfileName.setText(((Contact) profiles.get(position)).getName());
        tvProfileAddress.setText(((Contact) profiles.get(position)).getEmail());
        final RadioButton rbSelected = (RadioButton) view.findViewById(R.id.rbSelected);
        // Only the selected profile's row is checked.
        rbSelected.setChecked(profiles.get(position) == selectedProfile);
        rbSelected.setOnClickListener(new ProfileRadioClickListener(this, position, rbSelected));

        return view;
    }
}
