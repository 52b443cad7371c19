/*
 * A RecyclerView view holder that passes a tap on its row to an optional listener, along with the
 * tapped view and the row's position.
 */
package com.melladex.points.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melladex.points.listener.RecyclerViewItemTouchListener;

/**
 * 点击行时把行号交给listener
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView, final RecyclerViewItemTouchListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects rows moved since binding.
                    // It can be RecyclerView.NO_POSITION while a layout is pending.
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        });
    }
}
