/*
 * Contract for an adapter to move an item or dismiss one.
 */
package com.alvivia.alvivia.widget.helper;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
