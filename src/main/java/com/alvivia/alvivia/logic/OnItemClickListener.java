/*
 * Row callbacks: delete by position, and click with the clicked view.
 */
package com.alvivia.alvivia.logic;

import android.view.View;

public interface OnItemClickListener {
    void onDeleteClick(int position);
    void onItemClick(View view, int position);
}
