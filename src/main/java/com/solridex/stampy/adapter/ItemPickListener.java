/*
 * Single-method callback that receives one picked item of type T.
 */
package com.solridex.stampy.adapter;

public interface ItemPickListener<T> {
    void onItemPicked(T item);
}
