/*
 * Callback for a tapped RecyclerView row, giving the row's view and its adapter position.
 */
package com.melladex.points.listener;

import android.view.View;

/**
 * RecyclerView的行点击
 */
public interface RecyclerViewItemTouchListener {
    void onItemClick(View view, int position);
}
