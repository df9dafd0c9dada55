/*
 * Draws a vertical wheel from a WheelViewAdapter. Each draw rebuilds a LinearLayout of item views
 * around mCurrentItem, draws it shifted by mScrollingOffset, and then draws two lines around the
 * centre slot. Touches go to a GestureDetector: drags call scrollBy directly, and flings run
 * mScroller while the mAnimation runnable feeds each scroll change to scrollBy. When motion ends,
 * justify animates the remaining offset to the nearest item. scrollBy keeps mScrollingOffset below
 * one item height by moving mCurrentItem one step for each whole item passed. Item views are
 * reused through the mRecycled stack, which onMeasure and onDraw refill and every adapter call
 * draws from.
 */
package com.alvivia.alvivia.widget.time;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll wheel. The item views come from a WheelViewAdapter; the current item sits
 * between two lines at the centre. Dragging or flinging turns the wheel, which then settles on the
 * nearest item. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {
    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private int mItemHeight;
    // How far (px) the items are drawn below their resting place; under one item height.
    private int mScrollingOffset;
    /**
     * The Scroller Y last passed on to scrollBy; each frame sends only the change since then, and
     * both fling and justify reset it to 0.
     */
    private int mLastScrollY;
    private final LinearLayout mItemsLayout;
    private final List<View> mRecycled = new ArrayList<>();
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    /**
     * Data changes trigger a remeasure, because the item height comes from a sample item, and a
     * redraw.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable mAnimation = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                scrollBy(y - mLastScrollY);
                mLastScrollY = y;
            }
            // Whenever a fling or settle ends, justify runs, so a fling that stops between items
            // is followed by a settling animation.
            if (mScroller.isFinished()) {
                justify();
            } else {
                postOnAnimation(this);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mLinePaint.setColor(getResources().getColor(R.color.widgets_wheel_line));
        mLinePaint.setStrokeWidth(2);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or settle, so the finger takes over from the current
                // offset.
                mScroller.forceFinished(true);
                removeCallbacks(mAnimation);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so negating it makes a
                // downward finger move a positive delta, as scrollBy expects.
                scrollBy((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // The fling starts at 0 with very large bounds, so only the velocity limits how
                // far it travels; mAnimation turns each position change into a scrollBy.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(mAnimation);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mRecycled.clear();
        mItemsLayout.removeAllViews();
        // Re-applies the current index so it is wrapped or clamped to the new adapter's count.
        setCurrentItem(mCurrentItem);
        requestLayout();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Without an adapter the index is kept as given; with one it is wrapped (cyclic) or clamped.
     */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count > 0) {
            // Cyclic example: index -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11; a
            // non-cyclic wheel clamps -1 to 0 and 15 to 11.
            index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        mCurrentItem = index;
        mScrollingOffset = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth = 0;
        if (mAdapter != null && mAdapter.getItemsCount() > 0) {
            // The last item serves as the size sample; its height is used for every row, and the
            // view then goes onto the recycle stack.
            View sample = mAdapter.getItem(mAdapter.getItemsCount() - 1, takeRecycled(), mItemsLayout);
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = sample.getMeasuredHeight();
            itemWidth = sample.getMeasuredWidth();
            mRecycled.add(sample);
        }
        int width = resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Tall enough for mVisibleItems rows plus padding, unless the parent's spec decides
        // otherwise.
        int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0 || mItemHeight == 0) {
            return;
        }
        // Enough items above and below the current one to fill the view while it moves.
        int around = getHeight() / 2 / mItemHeight + 2;
        // Every item view from the previous frame returns to the stack before the strip is
        // rebuilt, so frames reuse views instead of inflating new ones.
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            mRecycled.add(mItemsLayout.getChildAt(i));
        }
        mItemsLayout.removeAllViews();
        // The strip holds 2 * around + 1 views, with the current item at child index around.
        for (int i = mCurrentItem - around; i <= mCurrentItem + around; i++) {
            mItemsLayout.addView(itemView(i));
        }
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());

        float centerTop = (getHeight() - mItemHeight) / 2f;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Shifts the strip so that child index around sits at centerTop, then moves it by
        // mScrollingOffset: with a height of 250 and items of 50, around = 4 and centerTop = 100,
        // so the strip starts at 100 - 200 = -100 plus the offset.
        canvas.translate(getPaddingLeft(), centerTop - around * mItemHeight + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }

    private View itemView(int index) {
        int count = mAdapter.getItemsCount();
        if (mCyclic) {
            return mAdapter.getItem(((index % count) + count) % count, takeRecycled(), mItemsLayout);
        }
        // Past the ends of a non-cyclic wheel, empty items fill the slots.
        if (index < 0 || index >= count) {
            return mAdapter.getEmptyItem(takeRecycled(), mItemsLayout);
        }
        return mAdapter.getItem(index, takeRecycled(), mItemsLayout);
    }

    private View takeRecycled() {
        // Takes from the end of the list; null lets the adapter create a new view.
        return mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until there is an adapter and a measured item height,
        // because scrollBy divides by mItemHeight.
        if (mAdapter == null || mItemHeight == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        // A drag released without a fling leaves the scroller finished, so the wheel settles now;
        // after a fling, mAnimation settles it once the fling ends.
        if (event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta px (down is positive); every whole item passed changes the current
     * item. A non-cyclic wheel stops at its first and last items.
     */
    private void scrollBy(int delta) {
        int count = mAdapter.getItemsCount();
        mScrollingOffset += delta;
        // Integer division truncates toward zero, so the remaining offset keeps the sign of the
        // motion: with items of 50, offset 0 and delta 120, steps = 2, the current item moves back
        // by 2 and the offset ends at 20.
        int steps = mScrollingOffset / mItemHeight;
        int pos = mCurrentItem - steps;
        if (mCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // A non-cyclic wheel stops at the first item, so only mCurrentItem steps are taken.
            steps = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = mCurrentItem - count + 1;
            pos = count - 1;
        }
        mScrollingOffset -= steps * mItemHeight;
        // At either end, any offset that would show space beyond the first or last item is
        // dropped, so the wheel cannot be pulled past it.
        if (!mCyclic && ((pos == 0 && mScrollingOffset > 0) || (pos == count - 1 && mScrollingOffset < 0))) {
            mScrollingOffset = 0;
        }
        mCurrentItem = pos;
        invalidate();
    }

    // Settles on the nearest item.
    private void justify() {
        if (mScrollingOffset == 0) {
            return;
        }
        int target = 0;
        // With items of 50, an offset of 30 animates to 50, which scrollBy turns into one step
        // with offset 0, while an offset of 20 animates back to 0.
        if (Math.abs(mScrollingOffset) > mItemHeight / 2) {
            target = mScrollingOffset > 0 ? mItemHeight : -mItemHeight;
        }
        mLastScrollY = 0;
        // Scrolls from 0 across the remaining distance over 300 ms, with mAnimation passing each
        // change to scrollBy.
        mScroller.startScroll(0, 0, 0, target - mScrollingOffset, 300);
        postOnAnimation(mAnimation);
    }
}
