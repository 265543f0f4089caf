/*
 * Lets a RecyclerView's ItemTouchHelper report vertical drags and sideways swipes, leaving every
 * data change to the listener.
 */
package com.solridex.stampy.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards drag and swipe gestures to an ItemTouchListener as positions taken from getAdapterPosition(). It keeps
 * no list state of its own.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // getAdapterPosition can return NO_POSITION (-1) while the adapter has pending changes,
        // and that value is passed on as is.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows can be dragged up and down and swiped toward start or end.
        return makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END
        );
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder raw, RecyclerView.ViewHolder target) {
        listener.onItemMoved(raw.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened, so dragging continues from the
        // target's place. The row only follows if the listener moves the data and notifies the
        // adapter.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press never starts a drag, so a drag begins only through an explicit
        // ItemTouchHelper.startDrag call.
        return false;
    }
}
