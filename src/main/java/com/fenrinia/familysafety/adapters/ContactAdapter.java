/*
 * Shows contacts with a name, a phone or e-mail summary, an avatar and a check box, and tracks
 * which ones are picked. A check or a row tap reaches onContactChecked, which calls selectContact
 * or removeSelected to update selectedIds and selectedItems. In single-choice mode, selectContact
 * unchecks the previous box and may open a dialog for choosing one address; that dialog's
 * listeners finish the choice and run changeListener. getView rebuilds each box from selectedIds,
 * and ContactFilter narrows items by name prefix starting from the allItems copy.
 */
package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.ContactEntry;
import com.fenrinia.familysafety.general.MapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists ContactEntry contacts with a check box per row. Selection state lives in static lists
 * shared by every instance, and each new adapter resets it.
 */
public final class ContactAdapter extends ArrayAdapter {

    private Context context;

    /**
     * This is the same list given to ArrayAdapter, so the adapter's clear and add calls in
     * ContactFilter change it.
     */
    private ArrayList items = null;
    public static ArrayList selectedItems = new ArrayList();

    /**
     * A separate copy of the full contact list, filled in the constructor. Filtering always starts
     * from it, so a narrowed search can be widened again.
     */
    ArrayList allItems = new ArrayList();

    /**
     * Ids of the checked contacts; selectedItems holds the matching ContactEntry objects, which
     * are added when a row is bound or selected.
     */
    public static List selectedIds = null;
    /**
     * Shared with ContactFilter, whose performFiltering runs on a worker thread, to guard reads of
     * items and allItems.
     */
    final Object lock = new Object();
    private ContactFilter filter;
    private int choiceMode = 30;
    private int emailMode = 41;
    private static int layoutRes = R.layout.contact_line;

    private CheckBox lastChecked = null;
    Runnable changeListener = null;

    /**
     * Acts only on a real change: checking an id that is already selected, or unchecking one that
     * is not, does nothing. This keeps repeated callbacks for the same box from selecting it
     * twice.
     */
    static void onContactChecked(ContactAdapter adapter, ContactEntry item, boolean isChecked, CheckBox cbContact) {
        if (isChecked) {
            if (!selectedIds.contains(item.getId())) {
                adapter.selectContact(item.getId(), item, cbContact);
            }
        } else if (selectedIds.contains(item.getId())) {
            removeSelected(item.getId());
        }
    }

    public ContactAdapter(Context _context, int _choiceMode, int _emailMode, Runnable _changeListener, ArrayList contacts, List _selectedArray) {
        super(_context, layoutRes, contacts);
        this.context = _context;
        this.items = contacts;
        this.choiceMode = _choiceMode;
        this.emailMode = _emailMode;
        this.changeListener = _changeListener;
        this.replaceAllItems(contacts);
        // selectedItems is emptied here and refilled by getView as rows holding a selected id are
        // bound.
        selectedItems.clear();
        // A non-empty _selectedArray becomes selectedIds itself, without a copy, so later
        // selections change the caller's list. An empty one is replaced by a new list, and a null
        // one throws at size().
        if (_selectedArray.size() > 0) {
            selectedIds = _selectedArray;
        } else {
            selectedIds = new ArrayList();
        }
    }

    private void replaceAllItems(ArrayList contacts) {
        allItems.clear();
        for (ContactEntry item : (ArrayList<ContactEntry>) contacts) {
            allItems.add(item);
        }
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            return (items != null ? items.size() : 0);
        }
    }

    @Override
    public Object getItem(int i) {
        return (this.getItemAt(i));
    }

    private ContactEntry getItemAt(int idx) {
        ContactEntry res = null;
        synchronized (lock) {
            if (items != null) {
                // Returns null when items is null; an index out of range still throws from
                // ArrayList.get.
                res = (ContactEntry) items.get(idx);
            }
        }
        return res;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        View v = convertView;

        if (v == null) {
            // context must be an Activity, because its layout inflater is used.
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            v = vi.inflate(layoutRes, parent, false);

            holder = new ContactViewHolder();

            holder.rowLayout = (RelativeLayout) v.findViewById(R.id.rlContactLine);
            holder.nameView = (TextView) v.findViewById(R.id.tvName);
            holder.phoneView = (TextView) v.findViewById(R.id.tvPhoneNumber);
            holder.avatarView = (ImageView) v.findViewById(R.id.ivContactAvatar);
            holder.checkBox = (CheckBox) v.findViewById(R.id.cbContact);

            v.setTag(holder);
        } else {
            holder = (ContactViewHolder) v.getTag();
        }


        final ContactEntry item = (ContactEntry) items.get(position);

        holder.nameView.setText(item.getTitle());
        // 41 shows the phone number, any other mode shows the e-mail addresses
        if (emailMode == 41) {
            holder.phoneView.setText(MapHelper.formatNationalNumber(item.getSubtitle(), context));
        } else {
            int total = item.getEmailCount();
            String emailText = "";
            // With several addresses the row shows a count, e.g. 3 replaces "|total|" with "3".
            // Otherwise the loop keeps the last address, and no address leaves the text empty.
            if (total > 1) {
                emailText = context.getString(R.string.total_emails_contact).replace("|total|", "" + total);
            } else {
                SparseArray<String> emails = item.getEmails();
                for (int i = 0; i < emails.size(); i++) {
                    emailText = item.getEmail(emails.keyAt(i));
                }
            }
            holder.phoneView.setText(emailText);
        }

        // The tag is set before setChecked below, so a listener left on a recycled box from an
        // earlier bind reads this entry. Because the new state matches selectedIds,
        // onContactChecked then changes nothing.
        holder.checkBox.setTag(item);

        // Rows are recycled, so the checked state is rebuilt from selectedIds on every bind; an
        // entry bound again is not added to selectedItems twice.
        if (selectedIds != null && selectedIds.contains(item.getId())) {
            holder.checkBox.setChecked(true);
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            holder.checkBox.setChecked(false);
        }
        if (item.getBitmap() != null) {
            holder.avatarView.setImageBitmap(item.getBitmap());
        } else {
            holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_device));
        }

        // A fresh listener is attached after the state is set, replacing the one from any earlier
        // bind.
        holder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(this));


        holder.rowLayout.setOnClickListener(new ContactRowClickListener(this));

        return (v);
    }

    /**
     * Walks selectedItems backwards so that removing by index skips no entry, and it removes every
     * entry with the id. When selectedItems is empty, nothing is removed, not even from
     * selectedIds.
     */
    private static void removeSelected(long contactId) {
        if (selectedItems != null && selectedItems.size() > 0) {
            // contactId is boxed to Long, so this calls remove(Object) and drops an equal id
            // rather than treating it as an index.
            selectedIds.remove(contactId);
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                ContactEntry _item = (ContactEntry) selectedItems.get(i);
                if (_item.getId() == contactId) {
                    selectedItems.remove(i);
                }
            }
        }
    }

    /**
     * Nothing happens unless both the entry and its check box are given. Outside single-choice
     * mode, the id and entry are simply appended, and only the check in onContactChecked keeps
     * duplicates out.
     */
    final void selectContact(long contactId, ContactEntry item, CheckBox cbContact) {
        if (item != null && cbContact != null) {
            // 31: only one contact may be selected at a time
            if (choiceMode == 31) {
                // Both lists are cleared before the old box is unchecked. The uncheck callback
                // therefore finds no selected id and removes nothing, and the new contact becomes
                // the only selection.
                selectedIds.clear();
                selectedItems.clear();

                if (lastChecked == null) {
                    selectedIds.add(contactId);
                    selectedItems.add(item);
                } else {
                    // A box no longer on screen is left as it is; getView sets it from selectedIds
                    // when it is bound again.
                    if (lastChecked != null && lastChecked.isShown()) {
                        lastChecked.setChecked(false);
                    }
                    selectedIds.add(contactId);
                    selectedItems.add(item);
                }
                lastChecked = cbContact;

                // 40: one e-mail address of the contact has to be chosen
                if (emailMode == 40) {
                    int total = item.getEmailCount();

                    if (total > 1) {
                        // With more than one address, a dialog lists them. The method returns
                        // early, so changeListener runs from EmailChoiceClickListener after a pick
                        // instead of here.
                        final AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.setTitle(context.getString(R.string.choose_email));

                        ScrollView scrollView = new ScrollView(context);
                        scrollView.setVerticalScrollBarEnabled(true);

                        LinearLayout container = new LinearLayout(context);
                        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        container.setOrientation(LinearLayout.VERTICAL);
                        container.setLayoutParams(params);
                        container.setPadding(0, 0, 5, 0);

                        SparseArray<String> emails = item.getEmails();

                        for (int i = 0; i < emails.size(); i++) {
                            String email = emails.get(emails.keyAt(i));

                            TextView tvEmail = new TextView(context);
                            tvEmail.setBackgroundResource(R.drawable.bg_selector);
                            tvEmail.setText(email);
                            LayoutParams tvParams = new LayoutParams(LayoutParams.FILL_PARENT, MapHelper.dpToPx(50, context));
                            tvEmail.setLayoutParams(tvParams);
                            tvEmail.setTextSize(20);
                            tvEmail.setEllipsize(TextUtils.TruncateAt.END);
                            tvEmail.setEms(15);
                            tvEmail.setGravity(Gravity.CENTER_VERTICAL);
                            tvEmail.setClickable(true);
                            tvEmail.setPadding(MapHelper.dpToPx(10, context), 0, 0, 0);
                            // The address key is boxed to Integer here and read back by
                            // EmailChoiceClickListener.
                            tvEmail.setTag(emails.keyAt(i));
                            tvEmail.setOnClickListener(new EmailChoiceClickListener(this, item, dialog));

                            container.addView(tvEmail);
                        }

                        scrollView.addView(container);

                        dialog.setView(scrollView, 0, 0, 0, 0);
                        dialog.setInverseBackgroundForced(true);
                        dialog.show();

                        dialog.setOnCancelListener(new EmailDialogCancelListener(this, cbContact));

                        dialog.setOnDismissListener(new EmailDialogDismissListener(this, cbContact));
                        return;
                    } else {
                        // With one address, its key becomes the selected index; with none, the
                        // index is left unchanged.
                        SparseArray<String> emails = item.getEmails();
                        for (int i = 0; i < emails.size(); i++) {
                            item.setSelectedIndex(emails.keyAt(i));
                        }
                    }
                }
                // Reached only in single-choice mode, and only when no address dialog was shown.
                if (changeListener != null) changeListener.run();
            } else {
                selectedIds.add(contactId);
                selectedItems.add(item);
            }
        }
    }

    public final Filter obtainFilter() {
        if (filter == null) {
            filter = new ContactFilter(this);
        }
        return filter;
    }
}
