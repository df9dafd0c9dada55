/*
 * Decorates a RecyclerView list with a divider after each row, except refresh header and load-more
 * footer rows. getItemOffsets reserves mDividerHeight pixels below each row (vertical list) or to
 * its right (horizontal list), and onDraw paints into that same gap. The theme constructor sets
 * mDivider and the colour constructor sets mPaint, and onDraw chooses its painter by whether
 * mDivider is set.
 */
package com.alvivia.alvivia.widget.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvivia.alvivia.widget.listview.XListViewFooter;
import com.alvivia.alvivia.widget.listview.XListViewHeader;

/**
 * Divider after every row of a LinearLayoutManager list. orientation is the list's: VERTICAL
 * draws a horizontal line under each row, HORIZONTAL a vertical line right of each row. The
 * refresh header and load-more footer rows of MRecyclerView get none.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private Drawable mDivider;
    private Paint mPaint;
    private int mDividerHeight;

    /**
     * Uses the theme's list divider drawable.
     */
    public RecyclerViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        // Falls back to 1 px when the theme gives no divider or it reports no positive intrinsic
        // height, so the reserved gap is never zero or negative.
        mDividerHeight = mDivider != null && mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : 1;
    }

    /**
     * A line dividerHeight pixels thick in dividerColor.
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header and footer rows get an empty rect, so they take no extra space; onDraw skips them
        // in the same way.
        if (isWrapperRow(view)) {
            outRect.setEmpty();
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = mOrientation == LinearLayoutManager.VERTICAL;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isWrapperRow(child)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (vertical) {
                // The line spans the parent's width inside its padding, not just the child's
                // width.
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The line starts past the child's bottom margin, where RecyclerView places the
                // inset from getItemOffsets; a bottom of 200 with a 10 px margin gives a line from
                // 210 to 210 + mDividerHeight.
                top = child.getBottom() + lp.bottomMargin;
                bottom = top + mDividerHeight;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + lp.rightMargin;
                right = left + mDividerHeight;
            }
            // mDivider is set only by the theme constructor; otherwise the colour fill from the
            // other constructor is used.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            } else {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private static boolean isWrapperRow(View view) {
        return view instanceof XListViewHeader || view instanceof XListViewFooter;
    }
}
