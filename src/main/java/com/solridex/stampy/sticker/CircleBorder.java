/*
 * Draws a ring border: a filled disc inside a concentric outlined ring, centered in the given
 * rectangle or, when the rectangle is null, in the whole canvas.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleBorder extends PaintSticker {

    public CircleBorder() {
        super("border_circle");
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());

        if (rect == null) {
            float gx = canvas.getWidth() * 0.5f;
            float gy = canvas.getHeight() * 0.5f;
            // Half the shorter side keeps the shape inside the bounds. For example, a 200x100
            // canvas gives r = 50, a disc of radius 40 and a ring stroke spanning 46 to 50, which
            // ends exactly on the edge.
            float r = (gx < gy ? gx : gy);
            // The style is set before each shape because the same paint from getPaint() draws both
            // the disc and the ring.
            getPaint().setStyle(Paint.Style.FILL);
            canvas.drawCircle(gx, gy, r * 0.8f, getPaint());

            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(r * 0.08f);
            canvas.drawCircle(gx, gy, r * 0.96f, getPaint());
        } else {
            float r = (rect.width() < rect.height() ? rect.width() : rect.height()) * 0.5f;
            getPaint().setStrokeWidth(r * 0.08f);
            getPaint().setStyle(Paint.Style.FILL);
            canvas.drawCircle(rect.centerX(), rect.centerY(), r * 0.8f, getPaint());

            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(r * 0.08f);
            canvas.drawCircle(rect.centerX(), rect.centerY(), r * 0.96f, getPaint());
        }
    }
}
