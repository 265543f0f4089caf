/*
 * Fills the largest circle that fits the given rectangle, or the whole canvas when the rectangle
 * is null, in the sticker's color. The radius is half the shorter side, so a 300x200 area gets
 * radius 100.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

public class CircleFill extends PaintSticker {

    public CircleFill() {
        super("circle");
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());

        if (rect == null)
            canvas.drawCircle(canvas.getWidth() * 0.5f, canvas.getHeight() * 0.5f,
                    (canvas.getWidth() < canvas.getHeight() ? canvas.getWidth() : canvas.getHeight()) * 0.5f,
                    getPaint());
        else
            canvas.drawCircle(rect.centerX(), rect.centerY(),
                    (rect.width() < rect.height() ? rect.width() : rect.height()) * 0.5f,
                    getPaint());
    }
}
