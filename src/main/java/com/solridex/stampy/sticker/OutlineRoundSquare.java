package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OutlineRoundSquare extends PaintSticker {

    public OutlineRoundSquare() {
        super("outline_round_square");
        getPaint().setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());
        float cx, cy, r;
        if (rect == null) {
            cx = canvas.getWidth() * 0.5F;
            cy = canvas.getHeight() * 0.5F;
            r = cx < cy ? cx : cy;
        } else {
            cx = rect.centerX();
            cy = rect.centerY();
            r = rect.width() < rect.height() ? rect.width() * 0.5F : rect.height() * 0.5F;
        }
        getPaint().setStrokeWidth(r * 0.1F);
        float d = r * 0.95F;
        float roundness = 0.14F * d;
        canvas.drawRoundRect(new RectF(cx - d, cy - d, cx + d, cy + d), roundness, roundness, getPaint());
    }
}
