/*
 * Callback asked to start dragging the given RecyclerView view holder.
 */
package com.alvivia.alvivia.widget.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
