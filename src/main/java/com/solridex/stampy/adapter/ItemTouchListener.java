/*
 * Receives a swiped row's position and the from and to positions of each drag step.
 */
package com.solridex.stampy.adapter;

public interface ItemTouchListener {
    void onItemSwiped(int position);

    void onItemMoved(int fromPosition, int toPosition);
}
