/*
 * Measures a RecyclerView by asking the recycler for item views, measuring each with the incoming
 * specs and summing their measured heights. The reported width is taken from widthSpec. An empty
 * adapter falls back to the normal LinearLayoutManager measurement.
 */
package com.alvivia.alvivia.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class AutoSizeLayoutManager extends LinearLayoutManager {

    public AutoSizeLayoutManager(Context context) {
        super(context);
    }

    public AutoSizeLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AutoSizeLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = getItemCount();
        // With zero items the summing is skipped and the default measurement below runs instead.
        if (count != 0) {
            int width = 0;
            int height = 0;
            for (int index = 0; index < count - 1; index++) {
                // Any exception while fetching or measuring a view ends the loop, and the height
                // summed up to that point is still reported.
                try {
                    View view = recycler.getViewForPosition(index);
                    if (view != null) {
                        measureChild(view, widthSpec, heightSpec);
                        width += view.getMeasuredWidth();
                        height += view.getMeasuredHeight();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // The width is the size part of widthSpec whatever its mode, so an AT_MOST or
            // UNSPECIFIED spec still yields that raw size.
            width = View.MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(width, height);
            // Returning here keeps the default measurement from overwriting the summed height.
            return;
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);

    }
}
