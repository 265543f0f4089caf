/*
 * Square counterpart of the ring border: a filled square inside a concentric outlined square
 * frame, centered in the given rectangle or, when it is null, in the whole canvas.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SquareBorder extends PaintSticker {

    public SquareBorder() {
        super("border_square");
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());

        if (rect == null) {
            float gx = canvas.getWidth() * 0.5f;
            float gy = canvas.getHeight() * 0.5f;
            float r = (gx < gy ? gx : gy);
            // d is half a side. With r = 50 the filled square is 80 wide, and the frame drawn at
            // half-side 48 with a stroke of 4 spans 46 to 50, so it ends on the bounds.
            float d = r * 0.8f;
            // The style is set before each shape because the same paint from getPaint() fills the
            // square and then strokes the frame.
            getPaint().setStyle(Paint.Style.FILL);
            canvas.drawRect(gx - d, gy - d, gx + d, gy + d, getPaint());

            d = r * 0.96f;
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(r * 0.08f);
            canvas.drawRect(gx - d, gy - d, gx + d, gy + d, getPaint());
        } else {
            float r = (rect.width() < rect.height() ? rect.width() : rect.height()) * 0.5f;
            float d = r * 0.8f;
            getPaint().setStyle(Paint.Style.FILL);
            canvas.drawRect(rect.centerX() - d, rect.centerY() - d,
                    rect.centerX() + d, rect.centerY() + d, getPaint());

            d = r * 0.96f;
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(r * 0.08f);
            canvas.drawRect(rect.centerX() - d, rect.centerY() - d,
                    rect.centerX() + d, rect.centerY() + d, getPaint());
        }
    }
}
