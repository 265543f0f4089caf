/*
 * Fills a circle in getColor() centred on rect, or on the whole canvas when rect is null.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

public class FillCircle extends PaintSticker {

    public FillCircle() {
        super("fill_circle");
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());
        if (rect == null) {
            float cx = canvas.getWidth() * 0.5F;
            float cy = canvas.getHeight() * 0.5F;
            // The smaller half-side is the radius so the circle fits: a 300x200 canvas gives
            // radius 100.
            float r = cx < cy ? cx : cy;
            canvas.drawCircle(cx, cy, r, getPaint());
        } else {
            float r = rect.width() < rect.height() ? rect.width() * 0.5F
                    : rect.height() * 0.5F;
            canvas.drawCircle(rect.centerX(), rect.centerY(), r, getPaint());
        }

    }

}
