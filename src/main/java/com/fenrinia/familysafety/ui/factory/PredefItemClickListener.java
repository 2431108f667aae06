/*
 * Handles taps on the predefined-message list. The tapped item's title goes into the message input
 * and its radio bullet is marked, the previously selected row's bullet is cleared, and the
 * adapter's selected index moves to the tapped position. items is the same list the adapter shows,
 * so a position indexes it directly.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.TitleItem;

import java.util.List;

/**
 * The Class PredefItemClickListener.
 */
final class PredefItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The items.
     */
    final List items;

    /**
     * Instantiates a new predef item click listener.
     *
     * @param paramMessengerPanel the param messenger panel
     * @param items               the items
     */
    PredefItemClickListener(final MessengerPanel paramMessengerPanel,
                            final List items) {
        this.panel = paramMessengerPanel;
        this.items = items;
    }


    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Tapping the row that is already selected does nothing. Example: with row 2 selected,
        // tapping row 4 puts item 4's title in the input, marks row 4, clears row 2 and stores 4.
        if (PredefItemClickListener.this.panel.predefAdapter.getSelectedIndex() == null || PredefItemClickListener.this.panel.predefAdapter.getSelectedIndex().intValue() != position) {

            PredefItemClickListener.this.panel.messageInput
                    .setText(((TitleItem) this.items.get(position)).getTitle());

            final ImageView bullet = (ImageView) view.findViewById(R.id.ivBulletMessage);
            bullet.setBackgroundDrawable(PredefItemClickListener.this.panel.context
                    .getResources().getDrawable(R.drawable.radial_dark_selected));

            if (PredefItemClickListener.this.panel.predefAdapter.getSelectedIndex() != null) {
                // getListItemView returns the on-screen row when the old selection is visible.
                // Otherwise it returns a newly built row from the adapter, which is not attached
                // to the list.
                final View toReset = MessengerPanel.getListItemView(
                        PredefItemClickListener.this.panel.predefAdapter.getSelectedIndex().intValue(),
                        PredefItemClickListener.this.panel.predefList);
                final ImageView bulletReset = (ImageView) toReset.findViewById(R.id.ivBulletMessage);
                bulletReset.setBackgroundDrawable(PredefItemClickListener.this.panel.context
                        .getResources().getDrawable(R.drawable.radial_dark_empty));
            }

            PredefItemClickListener.this.panel.predefAdapter.setSelectedIndex(Integer.valueOf(position));
        }
    }

    /**
     * The panel.
     */
    final MessengerPanel panel;
}
