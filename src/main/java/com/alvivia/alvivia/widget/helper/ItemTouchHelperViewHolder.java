/*
 * Hooks a view holder implements for being selected and cleared.
 */
package com.alvivia.alvivia.widget.helper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
