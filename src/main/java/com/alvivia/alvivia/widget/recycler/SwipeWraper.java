/*
 * Reveals a second child by scrolling this view horizontally: the content is laid out at full
 * width, the second child sits just past the right edge, and scrollX runs from 0 to that child's
 * width. Touch handling intercepts mostly horizontal drags that pass the touch slop, follows the
 * finger while clamping scrollX, and on release animates through mScroller to fully open or fully
 * closed; computeScroll drives that animation frame by frame. mDragging, mDownX, mDownY and mLastX
 * are shared by onInterceptTouchEvent and onTouchEvent, so both reset the start point on
 * ACTION_DOWN.
 */
package com.alvivia.alvivia.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Swipe-to-reveal row. The first child is the row's content and fills the width; the second (the
 * delete button) waits just right of it. Swiping left slides the content over to reveal the
 * button; a tap on the content of an open row closes it.
 */
public class SwipeWraper extends ViewGroup {
    private Scroller mScroller;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SwipeWraper(Context context) {
        this(context, null);
    }

    public SwipeWraper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void close(boolean animate) {
        if (animate) {
            smoothScrollTo(0);
        } else {
            mScroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    private int getMenuWidth() {
        // Zero without a second child, so the drag clamp in onTouchEvent holds scrollX at 0.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    private void smoothScrollTo(int x) {
        // Animates over 250 ms from the current scroll; an open row at 120 closing to 0 gets a
        // delta of -120.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs while drawing; invalidate keeps frames coming until the Scroller reports it has
        // finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu's width follows its own layout_width, and an unspecified limit lets
            // wrap_content take its natural width, while its height is forced to the content's
            // height.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        getChildAt(0).layout(0, 0, width, height);
        if (getChildCount() > 1) {
            // Placed at x = width, off screen to the right until scrollX grows.
            getChildAt(1).layout(width, 0, width + getMenuWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // An open row takes a tap on its content for itself, to close.
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Only a move past the slop that is more horizontal than vertical starts a drag,
                // so vertical moves stay with the scrolling parent.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                        startDrag(ev);
                    }
                    break;
                }
                // A finger moving left makes mLastX - x positive, which raises scrollX; the clamp
                // on the next line keeps it between 0 and the menu width.
                int x = getScrollX() + (int) (mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // The row snaps open past half the menu width and closed otherwise: with a 120
                    // px menu, a release at 70 opens and a release at 50 closes.
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                } else {
                    // A touch that never became a drag, such as a tap taken from an open row's
                    // content, closes the row.
                    close(true);
                }
                mDragging = false;
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        mScroller.abortAnimation();
        // Once dragging, the parent can no longer take the gesture back as its own scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
    }
}
