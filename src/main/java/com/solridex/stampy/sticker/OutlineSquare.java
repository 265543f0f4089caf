/*
 * Strokes an axis-aligned square centred on (cx, cy) whose half-side is 95% of the radius, for
 * example 95 for r 100.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;

public class OutlineSquare extends OutlineShape {

    public OutlineSquare() {
        super("outline_square");
    }

    @Override
    protected void drawOutline(Canvas canvas, float cx, float cy, float r) {
        float d = r * 0.95f;
        canvas.drawRect(cx - d, cy - d, cx + d, cy + d, getPaint());
    }
}
