package com.solridex.stampy.stamp.layer;

import android.content.Context;

import com.solridex.stampy.sticker.ImageStamp;

/**
 * An image layer; gravity 1 places it by its anchors.
 */
public class ImageLayer extends ImageStamp {

    public ImageLayer(Context context, int resId) {
        super(context, resId);
    }

    public void setGravity(int gravity) {
        setRenderPass(gravity);
    }
}
