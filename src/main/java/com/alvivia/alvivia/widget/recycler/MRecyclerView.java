/*
 * Wraps the caller's adapter in WrapAdapter, which adds a header row at position 0 and a footer
 * row at the end. mObserver forwards the caller's change notifications to the wrapper, shifted by
 * one. The wrapper creates the header and footer views and, when they are attached, stores them in
 * mHeader and mFooter; onTouchEvent, refreshComplete, loadMoreComplete and onScrollStateChanged
 * then drive them. Pull-to-refresh works at half the finger's travel and only from the top, and
 * load-more starts when scrolling stops near the end. mRefreshing and mLoadingMore block each
 * other and block repeats until refreshComplete or loadMoreComplete is called. The empty view
 * follows the inner adapter's count.
 */
package com.alvivia.alvivia.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvivia.alvivia.widget.listview.XListViewFooter;
import com.alvivia.alvivia.widget.listview.XListViewHeader;

import java.util.List;

/**
 * RecyclerView with pull-down-to-refresh and load-more on reaching the end. The adapter is
 * wrapped with two extra rows that are always counted: the refresh header first and the
 * load-more footer last, each zero high while idle or disabled. The wrapped adapter keeps its own
 * positions (0 is its first item).
 */
public class MRecyclerView extends RecyclerView {
    /**
     * The wrapper returns these for position 0 and the last position, and onCreateViewHolder
     * builds header or footer views for them.
     */
    private static final int TYPE_HEADER = 10000001;
    private static final int TYPE_FOOTER = 10000002;
    /**
     * The header grows at half the finger's travel, so a 100 px drag opens it 50 px.
     */
    private static final float DRAG_RATE = 2f;

    private LoadingListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private long mLastRefreshTime = -1;
    private float mLastY = -1;
    private View mEmptyView;
    private Adapter mInnerAdapter;
    // The header and footer rows on screen now (null while scrolled away).
    private XListViewHeader mHeader;
    private XListViewFooter mFooter;

    /**
     * Inner positions are one less than wrapper positions because of the header row, so each
     * callback adds 1: inserting at inner position 3 notifies wrapper position 4.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full change also re-checks emptiness. Range changes and moves keep the item count,
            // so they skip checkEmpty.
            getAdapter().notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            getAdapter().notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeInserted(positionStart + 1, itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeRemoved(positionStart + 1, itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            getAdapter().notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    };

    public MRecyclerView(Context context) {
        super(context);
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            // Turning load-more off also ends any load in progress and hides the footer.
            loadMoreComplete();
        }
    }

    /**
     * Shown instead of this list while the adapter has no items.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    public void refreshComplete() {
        // The last-refresh time is recorded only when a refresh was actually running.
        if (mRefreshing) {
            mRefreshing = false;
            mLastRefreshTime = System.currentTimeMillis();
        }
        // mHeader stays null until a header row has been attached; until then nothing is animated.
        if (mHeader != null) {
            mHeader.setState(XListViewHeader.STATE_NORMAL);
            mHeader.smoothTo(0);
        }
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        if (mFooter != null) {
            mFooter.hide();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old inner adapter to the new one, so the old one's
        // notifications no longer reach the wrapper.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mInnerAdapter = adapter;
        // Each call sets a new wrapper. It reads mInnerAdapter, so that field must be assigned
        // first.
        super.setAdapter(new WrapAdapter());
        adapter.registerAdapterDataObserver(mObserver);
        checkEmpty();
    }

    /**
     * Does nothing until both an empty view and an adapter exist; after that, exactly one of the
     * empty view and this list is visible.
     */
    private void checkEmpty() {
        if (mEmptyView == null || mInnerAdapter == null) {
            return;
        }
        boolean empty = mInnerAdapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means no gesture has been seen yet, so the first event gives a zero delta.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // isOnTop is checked before mHeader is used, and it returns false while mHeader is
                // null.
                if (mPullRefreshEnabled && !mRefreshing && isOnTop()
                        && (deltaY > 0 || mHeader.getVisibleHeight() > 0)) {
                    if (mHeader.getVisibleHeight() == 0) {
                        mHeader.setRefreshTime(mLastRefreshTime);
                    }
                    // A 60 px downward move adds 30 px. setVisibleHeight clamps at zero, so an
                    // upward drag closes the header and goes no further.
                    mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) (deltaY / DRAG_RATE));
                    mHeader.setState(mHeader.getVisibleHeight() > mHeader.getContentHeight()
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    if (mHeader.getVisibleHeight() > 0) {
                        // The drag opens the header instead of scrolling the list.
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                // On release, a header opened past its content height starts a refresh, unless a
                // load is running, and settles at the content height; a shorter one closes.
                if (mPullRefreshEnabled && !mRefreshing && isOnTop() && mHeader.getVisibleHeight() > 0) {
                    if (mHeader.getVisibleHeight() > mHeader.getContentHeight() && !mLoadingMore) {
                        mRefreshing = true;
                        mHeader.setState(XListViewHeader.STATE_REFRESHING);
                        mHeader.smoothTo(mHeader.getContentHeight());
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        mHeader.setState(XListViewHeader.STATE_NORMAL);
                        mHeader.smoothTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    // The zero-high header row is laid out, at the top edge, only while the list is at its top.
    private boolean isOnTop() {
        // mHeader keeps the last attached header view, so a null getParent() rules out one that is
        // no longer in the list.
        return mHeader != null && mHeader.getParent() != null && mHeader.getTop() >= getPaddingTop();
    }

    /**
     * Starts loading more when scrolling stops with the last row in view, if the rows overflow
     * the screen and nothing is loading.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager manager = getLayoutManager();
        // The position is checked only when the list is idle, a listener is set, load-more is
        // enabled, nothing is running, and the layout manager is a LinearLayoutManager or a
        // subclass.
        if (state != SCROLL_STATE_IDLE || mListener == null || !mLoadingMoreEnabled || mLoadingMore || mRefreshing
                || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        // The idle footer has no height, so the last item before it is the one looked for.
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // The item count includes header and footer, so count - 2 is the last inner item, and
        // count > child count requires more rows than are laid out. With 20 inner items the count
        // is 22, and the check passes once position 20 is visible.
        if (manager.getChildCount() > 0 && last >= manager.getItemCount() - 2
                && manager.getItemCount() > manager.getChildCount()) {
            mLoadingMore = true;
            // mLoadingMore is set even without an attached footer; onBindViewHolder shows the
            // footer when it is later bound.
            if (mFooter != null) {
                mFooter.show();
                mFooter.setState(XListViewFooter.STATE_LOADING);
            }
            mListener.onLoadMore();
        }
    }

    /**
     * Header and footer rows get a fresh view per holder (a measuring layout manager may ask for
     * a row that is already on screen); the one attached is the one the list drives.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // Always two more than the inner count, so even an empty inner adapter yields a header
            // row and a footer row.
            return mInnerAdapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // Inner positions are shifted down by one for type, id and binding.
            return mInnerAdapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (position == 0 || position == getItemCount() - 1) {
                // Header and footer rows have no stable id.
                return NO_ID;
            }
            return mInnerAdapter.getItemId(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row;
            if (viewType == TYPE_HEADER) {
                row = new XListViewHeader(getContext());
            } else if (viewType == TYPE_FOOTER) {
                row = new XListViewFooter(getContext());
            } else {
                // Inner rows are created by the inner adapter with its own holder class.
                return mInnerAdapter.onCreateViewHolder(parent, viewType);
            }
            // WRAP_CONTENT lets the header's content height or the footer's visibility set the
            // row's height.
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder.itemView instanceof XListViewHeader) {
                XListViewHeader header = (XListViewHeader) holder.itemView;
                // Rebinding brings the header back in line with mRefreshing: open at content
                // height while refreshing, closed otherwise.
                header.setState(mRefreshing ? XListViewHeader.STATE_REFRESHING : XListViewHeader.STATE_NORMAL);
                header.setVisibleHeight(mRefreshing ? header.getContentHeight() : 0);
            } else if (holder.itemView instanceof XListViewFooter) {
                XListViewFooter footer = (XListViewFooter) holder.itemView;
                // The footer only ever shows the loading state; mLoadingMore decides whether it
                // takes space.
                footer.setState(XListViewFooter.STATE_LOADING);
                if (mLoadingMore) {
                    footer.show();
                } else {
                    footer.hide();
                }
            } else {
                mInnerAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // Payloads reach the inner adapter only for inner rows; header, footer and
            // payload-free binds use the full bind.
            if (payloads.isEmpty() || position == 0 || position == getItemCount() - 1) {
                onBindViewHolder(holder, position);
            } else {
                mInnerAdapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Attachment, not creation, sets mHeader and mFooter, so they point at the views now
            // in the list.
            if (holder.itemView instanceof XListViewHeader) {
                mHeader = (XListViewHeader) holder.itemView;
            } else if (holder.itemView instanceof XListViewFooter) {
                mFooter = (XListViewFooter) holder.itemView;
            }
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
