/*
 * Runnable that only calls requestLayout on the HorizontalListView, so a layout request can be
 * posted to run later.
 */
package com.fenrinia.familysafety.ui.factory;

final class HorizontalListViewLayoutRunnable
  implements Runnable
{
  final HorizontalListView view;

  HorizontalListViewLayoutRunnable(HorizontalListView paramHorizontalListView)
  {
    this.view = paramHorizontalListView;
  }

  @Override
  public final void run()
  {
    this.view.requestLayout();
  }
}
