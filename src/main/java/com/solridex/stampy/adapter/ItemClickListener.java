/*
 * Callback that receives a clicked item together with its list position.
 */
package com.solridex.stampy.adapter;

public interface ItemClickListener<T> {
    void onItemClick(T item, int position);
}
