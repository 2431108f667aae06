package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for the horizontal list library's AbsHListView: a horizontally scrolling row holding
 * one view per adapter item, built again whenever the adapter's data changes. After each layout
 * and scroll it tells its scroll listener which items show.
 */
public class AbsHListView extends HorizontalScrollView {

	/** the running multi-choice action mode, or null */
	public ActionMode c;

	/** set when the adapter's data changed and the row must be built again */
	public boolean ai;

	private final LinearLayout row;

	private final SparseBooleanArray checkStates = new SparseBooleanArray();

	private final DataSetObserver dataObserver = new AdapterDataObserver();

	private ListAdapter adapter;

	private j scrollListener;

	private int syncPosition = 0;

	public AbsHListView(Context context) {
		this(context, null);
	}

	public AbsHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		checkStates.clear();
		syncPosition = 0;
		ai = true;
		requestLayout();
	}

	public void setOnScrollListener(j listener) {
		scrollListener = listener;
	}

	/** clearChoices */
	public void b() {
		checkStates.clear();
	}

	/** getCheckedItemCount */
	public int a() {
		int count = 0;
		for (int index = 0; index < checkStates.size(); index++) {
			if (checkStates.valueAt(index)) {
				count++;
			}
		}
		return count;
	}

	/** rememberSyncState: the item now first on screen stays first after the row is rebuilt */
	public void B() {
		syncPosition = firstVisiblePosition();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ai) {
			row.removeAllViews();
			if (adapter != null) {
				for (int position = 0; position < adapter.getCount(); position++) {
					// Every item view is built anew with no view to reuse, unlike the library's
					// AbsHListView, which recycles item views and builds only those that show.
					row.addView(adapter.getView(position, null, row));
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (ai) {
			ai = false;
			if (syncPosition < row.getChildCount()) {
				scrollTo(row.getChildAt(syncPosition).getLeft(), 0);
			}
		}
		reportScroll();
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		reportScroll();
	}

	private void reportScroll() {
		if (scrollListener != null) {
			scrollListener.a(firstVisiblePosition(), visibleCount());
		}
	}

	private int firstVisiblePosition() {
		for (int position = 0; position < row.getChildCount(); position++) {
			if (row.getChildAt(position).getRight() > getScrollX()) {
				return position;
			}
		}
		return 0;
	}

	private int visibleCount() {
		int count = 0;
		for (int position = 0; position < row.getChildCount(); position++) {
			View item = row.getChildAt(position);
			if (item.getRight() > getScrollX() && item.getLeft() < getScrollX() + getWidth()) {
				count++;
			}
		}
		return count;
	}

	private final class AdapterDataObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			ai = true;
			B();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	}
}
