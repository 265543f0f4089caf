/*
 * Fills a square in the sticker colour, the largest one that fits centred in the given rect, or in
 * the whole canvas when rect is null.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

public class FillSquare extends PaintSticker {

    public FillSquare() {
        super("fill_square");
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());

        if(rect == null) {
            // Draw centered on the whole canvas
            float centerX = 0.5f * canvas.getWidth();
            float centerY = 0.5f * canvas.getHeight();
            // Half the shorter side: on a 300x200 canvas the square is 200x200, centred at (150,
            // 100).
            float radius = (centerX < centerY) ? centerX : centerY;

            canvas.drawRect(centerX - radius, centerY - radius, centerX + radius, centerY + radius, getPaint());
        } else {
            // Draw inside the given rect
            float radius = 0.5f * ((rect.width() < rect.height()) ? rect.width() : rect.height());

            canvas.drawRect(rect.centerX() - radius, rect.centerY() - radius, rect.centerX() + radius, rect.centerY() + radius, getPaint());
        }
    }
}
