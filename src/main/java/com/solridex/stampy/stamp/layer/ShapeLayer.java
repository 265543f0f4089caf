package com.solridex.stampy.stamp.layer;

import android.content.Context;
import com.solridex.stampy.sticker.ShapeElement;

/**
 * A filled or stroked (rounded) rectangle; gravity 1 places it by its anchors, size mode is the
 * colour slot (-1 keeps the fill colour, 1 takes the stamp colour).
 */
public class ShapeLayer extends ShapeElement {

    public ShapeLayer(Context context) {
        super(context);
    }

    public void setGravity(int gravity) {
        setRenderPass(gravity);
    }

    public void setSizeMode(int sizeMode) {
        setOrder(sizeMode);
    }
}
