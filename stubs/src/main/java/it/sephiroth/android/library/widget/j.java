package it.sephiroth.android.library.widget;

/**
 * Stand-in for the horizontal list library's scroll listener: told which items show after each
 * scroll and layout.
 */
public interface j {

	/** onScroll */
	void a(int firstVisiblePosition, int visibleCount);
}
