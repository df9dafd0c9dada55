/*
 * Turns touch moves into header height or footer margin, each at the finger's travel divided by
 * 1.8. At the top, a downward drag grows the refresh header; at the bottom, an upward drag raises
 * the footer, which stays hidden until setPullLoadEnable(true). On release, a header taller than
 * its content starts a refresh, and a footer margin past 50 dp starts a load, each through
 * IXListViewListener. mPullRefreshing and mPullLoading then block repeats until stopRefresh or
 * stopLoadMore clears them. Both views are then animated back, and every event is still passed to
 * ListView, so normal scrolling goes on.
 */
package com.alvivia.alvivia.widget.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with pull-down-to-refresh and pull-up (or tap the footer) to load more. The refresh
 * header is the list's one header view, so item click positions are one more than the index in
 * the adapter. Header and footer are not selectable, so tapping them fires no item click.
 */
public class XListView extends ListView {
    // The header and footer move at this fraction of the finger's travel.
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Converted to pixels in init: at density 3, an upward pull must lift the footer more than 150
     * px to load.
     */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;

    /**
     * -1 means no gesture is being tracked; any action other than down or move sets it back to -1.
     */
    private float mLastY = -1;
    private IXListViewListener mListener;
    private XListViewHeader mHeader;
    private XListViewFooter mFooter;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mFooterAdded;
    /**
     * -1 means never refreshed, and the header shows its not-updated text for it.
     */
    private long mLastRefreshTime = -1;
    private int mPullLoadDelta;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA_DP * context.getResources().getDisplayMetrics().density);
        mHeader = new XListViewHeader(context);
        addHeaderView(mHeader, null, false);
        mFooter = new XListViewFooter(context);
        // The footer stays hidden until setPullLoadEnable(true).
        mFooter.hide();
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a load is running is ignored, so onLoadMore is not fired twice.
                if (mEnablePullLoad && !mPullLoading) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Added once, before the first adapter, so it always stays the last row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses a header that may be partly pulled open when refresh is turned off.
            mHeader.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any load in progress, so the footer works again even if stopLoadMore
            // was never called.
            mPullLoading = false;
            mFooter.setState(XListViewFooter.STATE_NORMAL);
            mFooter.show();
        } else {
            mFooter.hide();
        }
    }

    /**
     * Ends the refresh; success records now as the last update time shown in the header.
     */
    public void stopRefresh(boolean success) {
        // A failed refresh keeps the previous time, so the header still reports the last
        // successful update.
        if (success) {
            mLastRefreshTime = System.currentTimeMillis();
        }
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeader.setState(XListViewHeader.STATE_NORMAL);
            mHeader.smoothTo(0);
        }
        // The time text is refreshed even when no refresh was running.
        mHeader.setRefreshTime(mLastRefreshTime);
    }

    /**
     * Ends loading and shows msg in the footer until it is pulled again.
     */
    public void stopLoadMore(String msg) {
        stopLoadMore();
        mFooter.setHint(msg);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooter.setState(XListViewFooter.STATE_NORMAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no down was seen, the first event seeds mLastY so the first delta is zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive for a downward finger move. mLastY is updated on each move,
                // so the deltas add up to the whole drag.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header wins over the footer: once it is partly open, upward moves shrink it
                // rather than raise the footer, until it is closed.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooter.getBottomMargin() > 0 || deltaY < 0)) {
                    // Upward drags (negative deltaY) raise the margin: a 90 px upward move adds 50
                    // px (90 / 1.8), and setBottomMargin clamps it at zero.
                    int margin = mFooter.getBottomMargin() + (int) (-deltaY / OFFSET_RADIO);
                    mFooter.setBottomMargin(margin);
                    // READY only changes the hint; the load itself starts on release.
                    mFooter.setState(margin > mPullLoadDelta ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                }
                break;
            default:
                mLastY = -1;
                // On release at the top, a header pulled past its content height starts a refresh
                // once, then resetHeaderHeight settles it.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeader.getVisibleHeight() > mHeader.getContentHeight()) {
                        mPullRefreshing = true;
                        mHeader.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // Any raised footer springs back, and one raised past mPullLoadDelta first starts
                // a load.
                if (mFooter.getBottomMargin() > 0) {
                    if (mEnablePullLoad && !mPullLoading && mFooter.getBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // The time label is refreshed only as the header begins opening from closed.
        if (mHeader.getVisibleHeight() == 0) {
            mHeader.setRefreshTime(mLastRefreshTime);
        }
        // setVisibleHeight clamps at zero and cancels a running smoothTo, so the finger takes over
        // from an animation.
        mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) delta);
        if (!mPullRefreshing) {
            // While refreshing, the state stays REFRESHING; otherwise it flips to READY once the
            // height passes the content height.
            mHeader.setState(mHeader.getVisibleHeight() > mHeader.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at its top while the header grows.
        setSelection(0);
    }

    // While refreshing the header settles at its full content height, otherwise it closes.
    private void resetHeaderHeight() {
        int height = mHeader.getVisibleHeight();
        // A refreshing header at or below its content height is left as it is; only an overpulled
        // one is brought back to the content height.
        if (height == 0 || (mPullRefreshing && height <= mHeader.getContentHeight())) {
            return;
        }
        mHeader.smoothTo(mPullRefreshing ? mHeader.getContentHeight() : 0);
    }

    private void resetFooterMargin() {
        // Animates the margin to zero over 250 ms, writing it on each frame; setBottomMargin keeps
        // it non-negative.
        ValueAnimator animator = ValueAnimator.ofInt(mFooter.getBottomMargin(), 0).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFooter.setBottomMargin((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void startLoadMore() {
        // The flag is set before the listener runs, so a stopLoadMore called from inside
        // onLoadMore still clears it.
        mPullLoading = true;
        mFooter.setState(XListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
