/*
 * Lays every adapter item out side by side, each a third of the view's width, starting at mOffset.
 * A drag shifts mOffset, and setCenter sets mCenter so that the next layout computes mOffset to
 * put that item in the middle. A change in the data set drops all children so that onLayout builds
 * them again, one per adapter position and in order. A tap is matched to a child by its x position
 * and reported through performItemClick.
 */
package com.selvador.community.customUI;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its adapter's items in one row, three to a width; a drag scrolls the row, a tap reports
 * the item to the OnItemClickListener with this view as the parent, and setCenter scrolls an
 * item to the middle.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	public int listCount;
	private ListAdapter mAdapter;
	/**
	 * Left edge of item 0 in pixels, relative to this view; it may be negative once the row has
	 * been dragged left.
	 */
	private int mOffset;
	/**
	 * -1 means no centring; a value of 0 or more overrides mOffset on every layout until a drag
	 * sets it back to -1.
	 */
	private int mCenter = -1;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Without this, the next layout would snap the row back to the centred item.
				mCenter = -1;
				// distanceX is positive when the finger moves left, so subtracting it moves the
				// items along with the finger.
				mOffset -= (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child index i equals the adapter position because onLayout adds exactly one
					// child per item, in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						return performItemClick(child, i, mAdapter.getItemId(i));
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		setCenter(position);
	}

	public void setCenter(int position) {
		mCenter = position;
		requestLayout();
	}

	private void reset() {
		// With no children left, the count check in onLayout fails whenever the adapter has items,
		// so they are inflated again with the new data.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) return;
		// Integer division: a width of 1000 gives items 333 px wide, leaving 1 px unused.
		int width = right - left, height = bottom - top, itemWidth = width / 3;
		// Children are rebuilt only on a count mismatch, so a change in content with an unchanged
		// count depends on reset having removed them first.
		if (getChildCount() != mAdapter.getCount()) {
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				addViewInLayout(child, -1, new LayoutParams(itemWidth, height), true);
			}
		}
		// Example: width 900 gives itemWidth 300, and with mCenter 2 the offset is 450 - 600 - 150
		// = -300, so item 2 spans 300 to 600, the middle third.
		if (mCenter >= 0) mOffset = width / 2 - mCenter * itemWidth - itemWidth / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			int x = mOffset + i * itemWidth;
			child.layout(x, 0, x + itemWidth, height);
		}
	}
}
