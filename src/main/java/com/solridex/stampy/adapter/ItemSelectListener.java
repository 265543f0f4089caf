/*
 * Callback that receives the ShapeKey of the item that was selected.
 */
package com.solridex.stampy.adapter;

import com.solridex.stampy.sticker.ShapeKey;

public interface ItemSelectListener {
    void onItemSelected(ShapeKey item);
}
