/*
 * Adapter observer for HorizontalListView: a change sets the view's dataChanged flag, an
 * invalidation resets the view, and both then ask for a redraw and a new layout.
 */
package com.fenrinia.familysafety.ui.factory;

import android.database.DataSetObserver;

final class HorizontalListViewDataObserver extends DataSetObserver
{
  final HorizontalListView view;

  HorizontalListViewDataObserver(HorizontalListView paramHorizontalListView)
  {
    this.view = paramHorizontalListView;
  }

  @Override
  public final void onChanged()
  {
    // The flag is written while holding the view's monitor, the same lock any code synchronized on
    // the view takes.
    synchronized (this.view)
    {
      this.view.dataChanged = true;
    }
    this.view.invalidate();
    this.view.requestLayout();
  }

  @Override
  public final void onInvalidated()
  {
    this.view.reset();
    this.view.invalidate();
    this.view.requestLayout();
  }
}
