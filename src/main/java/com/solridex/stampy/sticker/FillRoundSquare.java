/*
 * Fills a rounded square in getColor(), centred on rect or on the whole canvas when rect is null,
 * with its side equal to the shorter dimension.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

public class FillRoundSquare extends PaintSticker {

    public FillRoundSquare() {
        super("fill_round_square");
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());
        if (rect == null) {
            float cx = canvas.getWidth() * 0.5F;
            float cy = canvas.getHeight() * 0.5F;
            float r = cx < cy ? cx : cy;
            // The corner radius is 14% of the half-side, so it scales with size: r = 100 gives
            // 14-pixel corners on a 200-pixel square.
            float roundness = 0.14F * r;
            RectF newRect = new RectF(cx - r, cy - r, cx + r, cy + r);
            canvas.drawRoundRect(newRect, roundness, roundness,
                    getPaint());
        } else {
            float r = rect.width() < rect.height() ? rect.width() * 0.5F
                    : rect.height() * 0.5F;
            float roundness = 0.14F * r;
            RectF newRect = new RectF(rect.centerX() - r, rect.centerY() - r,
                    rect.centerX() + r, rect.centerY() + r);
            canvas.drawRoundRect(newRect, roundness, roundness,
                    getPaint());
        }

    }

}
