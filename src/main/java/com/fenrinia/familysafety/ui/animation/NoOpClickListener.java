/*
 * Click listener whose onClick does nothing, so a view accepts clicks without acting on them.
 */
package com.fenrinia.familysafety.ui.animation;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	@Override
	public final void onClick(final View v) {
	}
}
