/*
 * Keeps the views of one contact row so getView can rebind a recycled row without looking them up
 * again.
 */
package com.fenrinia.familysafety.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContactViewHolder {
    RelativeLayout rowLayout;
    TextView nameView;
    TextView phoneView;
    ImageView avatarView;
    CheckBox checkBox;
}
