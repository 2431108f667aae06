/*
 * Turns GestureDetector callbacks into HorizontalListView actions: down, fling and scroll go to
 * the view's handlers with only their horizontal part, and taps and long presses are mapped to the
 * child under the finger. The hit test uses screen coordinates on both sides, since
 * getLocationOnScreen and getRawX/getRawY measure from the screen's corner. A hit child at index i
 * reports adapter position leftIndex + 1 + i, with the adapter's id for that position.
 */
package com.fenrinia.familysafety.ui.factory;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final HorizontalListView view;

  HorizontalListViewGestureListener(HorizontalListView paramHorizontalListView)
  {
    this.view = paramHorizontalListView;
  }

  private static boolean isTouchOnView(MotionEvent paramMotionEvent, View paramView)
  {
    Rect localRect = new Rect();
    int[] arrayOfInt = new int[2];
    paramView.getLocationOnScreen(arrayOfInt);
    int left = arrayOfInt[0];
    int right = left + paramView.getWidth();
    int top = arrayOfInt[1];
    localRect.set(left, top, right, top + paramView.getHeight());
    // Rect.contains takes the left and top edges but not right and bottom: a child at screen (100,
    // 200) sized 50 by 40 covers x 100 to 149 and y 200 to 239.
    return localRect.contains((int)paramMotionEvent.getRawX(), (int)paramMotionEvent.getRawY());
  }

  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return this.view.handleDown();
  }

  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float velocityX, float velocityY)
  {
    return this.view.handleFling(velocityX);
  }

  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float distanceX, float distanceY)
  {
    return this.view.handleScroll(distanceX);
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    int i = 0;
    while (i < this.view.getChildCount())
    {
      View localView = this.view.getChildAt(i);
      if (!isTouchOnView(paramMotionEvent, localView))
      {
        i++;
        continue;
      }
      // With leftIndex 4 and the third child hit (i = 2), click and select both get position 7.
      if (this.view.onItemClickListener != null)
        this.view.onItemClickListener.onItemClick(this.view, localView, 1 + (i + this.view.leftIndex), this.view.adapter.getItemId(i + (1 + this.view.leftIndex)));
      if (this.view.onItemSelectedListener != null)
        this.view.onItemSelectedListener.onItemSelected(this.view, localView, i + (1 + this.view.leftIndex), this.view.adapter.getItemId(i + (1 + this.view.leftIndex)));
      // Only the first child containing the point is reported.
      break;
    }
    // True is returned even when no child was hit, so the tap counts as handled either way.
    return true;
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
    int i = this.view.getChildCount();
    int j = 0;
    while (j < i)
    {
      View localView = this.view.getChildAt(j);
      if (!isTouchOnView(paramMotionEvent, localView))
      {
        j++;
        continue;
      }
      // Same lookup and position as a single tap, but only the long-click listener is told.
      if (this.view.onItemLongClickListener != null)
        this.view.onItemLongClickListener.onItemLongClick(this.view, localView, 1 + (j + this.view.leftIndex), this.view.adapter.getItemId(j + (1 + this.view.leftIndex)));
      break;
    }
  }
}
