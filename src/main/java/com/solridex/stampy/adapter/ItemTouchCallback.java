package com.solridex.stampy.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards drag and swipe gestures to an ItemTouchListener as positions taken from j(). It keeps
 * no list state of its own.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void B(RecyclerView.ViewHolder viewHolder, int i) {
        listener.onItemSwiped(viewHolder.j());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return t(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END
        );
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.ViewHolder raw, RecyclerView.ViewHolder target) {
        listener.onItemMoved(raw.j(), target.j());
        return true;
    }

    @Override
    public boolean r() {
        return false;
    }
}
