package com.paypal.android.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Creates TextViews that are styled to the library.
 */
public final class p {

	/**
	 * Static method to create a styled TextView. Returns null for an
	 * unknown font style.
	 */
	public static TextView a(q fontStyle, Context context) {
		// The same padding of 5, 2, 5, 3 is set again in b(). Margins are all zero.
		Rect padding = new Rect(5, 2, 5, 3);
		Rect margins = new Rect(0, 0, 0, 0);
		TextView retView = new TextView(context);

		// setLayoutParams(android.view.ViewGroup.LayoutParams params)
		// Set the layout parameters associated with this view. These supply
		// parameters to the parent of this view specifying how it should be
		// arranged. There are many subclasses of ViewGroup.LayoutParams, and
		// each subclass has its own set of layout parameters.
		// Parameters:
		// params
		// The supplied layout parameters.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

		// Full width and wrapped height. The weight of 0.5 only matters inside a LinearLayout
		// parent.
		linearLayoutParams.setMargins(margins.left, margins.top, margins.right,
				margins.bottom);
		retView.setLayoutParams(linearLayoutParams);

		// Set the view's background color
		retView.setBackgroundColor(Color.TRANSPARENT);

		// Set the default text color for this view
		retView.setTextColor(Color.BLACK);

		// Set the alignment of the text inside this view.
		retView.setGravity(android.view.Gravity.LEFT);

		// Set padding
		retView.setPadding(padding.left, padding.top, padding.right,
				padding.bottom);

		// The style picks the weight here and the size below. Both lists cover the same eight
		// constants, so a new style must be added to both or a() returns null.
		if (fontStyle == q.HELVETICA_16_BOLD
				|| fontStyle == q.HELVETICA_14_BOLD
				|| fontStyle == q.HELVETICA_12_BOLD
				|| fontStyle == q.HELVETICA_10_BOLD) {

			retView.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));

		} else if (fontStyle == q.HELVETICA_16_NORMAL
				|| fontStyle == q.HELVETICA_14_NORMAL
				|| fontStyle == q.HELVETICA_12_NORMAL
				|| fontStyle == q.HELVETICA_10_NORMAL) {

			retView.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));

		} else {
			return null;
		}

		if (fontStyle == q.HELVETICA_16_BOLD
				|| fontStyle == q.HELVETICA_16_NORMAL) {

			retView.setTextSize(16);

		} else if (fontStyle == q.HELVETICA_14_BOLD
				|| fontStyle == q.HELVETICA_14_NORMAL) {

			retView.setTextSize(14);

		} else if (fontStyle == q.HELVETICA_12_BOLD
				|| fontStyle == q.HELVETICA_12_NORMAL) {

			retView.setTextSize(12);

		} else if (fontStyle == q.HELVETICA_10_BOLD
				|| fontStyle == q.HELVETICA_10_NORMAL) {

			retView.setTextSize(10);

		} else {
			return null;
		}

		return retView;
	}

	/**
	 * Static method to create a styled TextView for the recipient display.
	 * Displays based on preference, but still falls back to other strings
	 * if one isn't provided, and if all fails falls back to sendTo:
	 * @param fontStyle
	 * @param context
	 * @return TextView
	 */
	public static TextView b(q fontStyle, Context context) {
		// fontStyle must be one that a() accepts, because its result is used without a null check.
		TextView retTextView = a(fontStyle, context);
		
		com.paypal.android.MEP.e session = com.paypal.android.MEP.e.a();
		com.paypal.android.MEP.h pd = session.e();
		
		// The text shown depends on session.C(). Each branch tries its sources in order and stops
		// at the first non-empty one.
		if (session.C() == 3) {
			retTextView.setText(session.f().a());
		} else if (session.C() == 0) {
			if (session.E() == true) {
				retTextView.setText(i.a("ANDROID_send_to")
						+ ": " + ((com.paypal.android.MEP.l) pd.b().get(0)).a());
			} else {
				String recipientName = com.paypal.android.MEP.e.a().e().k();
				if(recipientName != null && recipientName.length() > 0) {
					retTextView.setText( recipientName );
				} else {
					String recipientPhone = ((com.paypal.android.MEP.l) pd.b().get(0)).h();
					if( recipientPhone != null && recipientPhone.length() > 0 ) {
						retTextView.setText( recipientPhone );
					} else {
						retTextView.setText(i.a("ANDROID_send_to")
							+ ": " + ((com.paypal.android.MEP.l) pd.b().get(0)).a());
					}
				}
			}
		} else if (session.C() == 2) {
			// For 2, the name from k() wins, then h() of pd.g(), then the send-to label with a()
			// of pd.g().
			String recipientName = com.paypal.android.MEP.e.a().e().k();
			if(recipientName != null && recipientName.length() > 0) { //pref 1
				retTextView.setText( recipientName ); 
			} else {
				String recipientPhone = pd.g().h();
				if( recipientPhone != null && recipientPhone.length() > 0 ) { //pref 2
					retTextView.setText( recipientPhone ); 
				} else {
					retTextView.setText(i.a("ANDROID_send_to") //pref 3
						+ ": " + pd.g().a());
				}
			}
		} else {
			// Any other value scans all of pd.b(), first for a non-empty h() and then, if the text
			// is still empty, for a non-empty a(). With no match the text stays empty.
			String recipientName = com.paypal.android.MEP.e.a().e().k();
			if(recipientName != null && recipientName.length() > 0) { //pref 1
				retTextView.setText( recipientName );
			} else {
				for ( int index = 0; index < pd.b().size(); index++) { //pref 2
					String recipientPhone = ((com.paypal.android.MEP.l) pd.b().get(index)).h();
					if( recipientPhone != null && recipientPhone.length() > 0 ) {
						retTextView.setText( recipientPhone );
						break;
					}
				}
			}
			if(retTextView.getText() == null || retTextView.getText().length() <= 0) {
				for ( int index = 0; index < pd.b().size(); index++) { //pref 3
					String recipientEmail = ((com.paypal.android.MEP.l) pd.b().get(index)).a();
					if( recipientEmail != null && recipientEmail.length() > 0 ) {
						retTextView.setText(i.a("ANDROID_send_to") + ": " + recipientEmail);
						break;
					}
				}
			} 
		}

		// Overrides the LEFT gravity set by a(). The padding matches a().
		retTextView.setGravity(android.view.Gravity.CENTER);
		retTextView.setPadding(5, 2, 5, 3);

		return retTextView;
	}
}
