/*
 * Strokes a square centred on (cx, cy) with a half-side of 95% of the radius and corner radii of
 * 14% of that half-side. For example, r 100 gives a half-side of 95 and corners of 13.3.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

public class OutlineRoundSquare extends OutlineShape {

    public OutlineRoundSquare() {
        super("outline_round_square");
    }

    @Override
    protected void drawOutline(Canvas canvas, float cx, float cy, float r) {
        float d = r * 0.95F;
        float roundness = 0.14F * d;
        canvas.drawRoundRect(new RectF(cx - d, cy - d, cx + d, cy + d), roundness, roundness, getPaint());
    }
}
