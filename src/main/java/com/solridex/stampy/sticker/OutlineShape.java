package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Base of the stroked shapes: centred in the rect (or the canvas), radius half the shorter side,
 * stroke 10% of the radius, so a path at 95% of the radius reaches the full radius.
 */
abstract class OutlineShape extends PaintSticker {

    OutlineShape(String referenceName) {
        super(referenceName);
        getPaint().setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());
        float cx, cy, r;
        if (rect == null) {
            cx = canvas.getWidth() * 0.5f;
            cy = canvas.getHeight() * 0.5f;
            r = cx < cy ? cx : cy;
        } else {
            cx = rect.centerX();
            cy = rect.centerY();
            r = 0.5f * (rect.width() < rect.height() ? rect.width() : rect.height());
        }
        getPaint().setStrokeWidth(r * 0.1f);
        drawOutline(canvas, cx, cy, r);
    }

    protected abstract void drawOutline(Canvas canvas, float cx, float cy, float r);
}
