/*
 * Lays out tags in rows that wrap: setTags inflates one item view per Tag and wires its click to
 * the listener with that item's delete icon and the tag's stored position. onMeasure and onLayout
 * walk the children with the same line-breaking rule, with mSpacing both between tags and between
 * lines, so the measured height matches where onLayout places them. A child starts a new line only
 * when it would overflow and is not already first on its line, so a tag wider than the view gets a
 * line of its own.
 */
package com.alvivia.alvivia.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivia.alvivia.R;

import java.util.List;

/**
 * Shows tags left to right, wrapping onto new lines. Tapping a tag reports its delete mark and the
 * tag's position.
 */
public class TagListView extends ViewGroup {
    private final int mSpacing;
    private OnTagClickListener mListener;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels for the current screen.
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the shown tags.
     */
    public void setTags(List<Tag> tags) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Tag tag : tags) {
            View view = inflater.inflate(R.layout.widgets_tag_item, this, false);
            ((TextView) view.findViewById(R.id.tag_title)).setText(tag.getTitle());
            final ImageView delete = view.findViewById(R.id.tag_delete);
            // The listener gets the tag's stored position rather than the child index, so it
            // refers to the caller's list even when the two differ.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setTags still receives
                    // clicks.
                    if (mListener != null) {
                        mListener.onTagClick(delete, tag.getPosition());
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag stays on a single line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 keeps a single over-wide tag on the current line instead of leaving an empty
            // line before it.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + mSpacing;
            // x includes a trailing spacing after the tag just added, and subtracting it gives the
            // right edge: tags of 50 and 60 px with 8 px spacing give x = 126 and usedWidth = 118.
            usedWidth = Math.max(usedWidth, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, counted from the left padding and against the right
            // padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(ImageView img, int position);
    }
}
