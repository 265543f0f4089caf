/*
 * Gives sticker subclasses one anti-aliased, dithered, bitmap-filtered fill Paint. The constructor
 * creates it once, and subclasses reach it only through getPaint.
 */
package com.solridex.stampy.sticker;

import android.graphics.Paint;

/**
 * Base {@link Sticker} implementation for {@link Paint}.
 */
public abstract class PaintSticker extends Sticker {
    private transient Paint paint;

    protected Paint getPaint() {
        return paint;
    }

    public PaintSticker(String referenceName) {
        super(referenceName);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
    }
}
