package com.solridex.stampy.stamp.layer;

import com.solridex.stampy.sticker.ShapeGroup;

/**
 * A stamp group built from BaseLayers: one colour slot, whose default is the stamp's base colour.
 */
public class StampStyle extends ShapeGroup {

    private boolean hasBackground = false;

    public StampStyle(String name) {
        super(name);
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public void addLayer(BaseLayer layer) {
        addItem(layer);
    }
}
