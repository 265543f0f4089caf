/*
 * Draws a stroked circle in the sticker's current colour, centred in the canvas or in the given
 * bounds and sized by whichever side is smaller.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OutlineCircleShape extends PaintSticker {

    public OutlineCircleShape() {
        super("outline_circle");
        getPaint().setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable RectF drawBounds) {
        getPaint().setColor(getColor());
        if (drawBounds == null) {
            float cx = canvas.getWidth() * 0.5f;
            float cy = canvas.getHeight() * 0.5f;
            float radius = cx < cy ? cx : cy;
            // The stroke is a tenth of the radius and the circle is drawn at 0.95 of it, so the
            // outer edge of the stroke lands exactly on the radius. For example, a 200x100 canvas
            // gives radius 50, stroke 5, circle radius 47.5 and an outer edge at 50.
            getPaint().setStrokeWidth(radius * 0.1f);
            canvas.drawCircle(cx, cy, radius * 0.95f, getPaint());
        } else {
            float radius = (drawBounds.width() < drawBounds.height() ?
                    drawBounds.width(): drawBounds.height()) * 0.5f;
            getPaint().setStrokeWidth(radius * 0.1f);
            canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(), radius * 0.95f, getPaint());
        }
    }
}
