/*
 * Turns ItemTouchHelper drag and swipe events on a RecyclerView into calls on an
 * ItemTouchListener, passing adapter positions. Long-press dragging is off, so a drag only starts
 * through an explicit startDrag call.
 */
package com.solridex.stampy.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ReorderSwipeCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener listener;

    public ReorderSwipeCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 3;
        // Zero swipe flags leave no swipe direction enabled.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true reports the move to ItemTouchHelper as done.
        this.listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
}
