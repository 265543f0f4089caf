package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OutlineSquare extends PaintSticker {

    public OutlineSquare() {
        super("outline_square");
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
        float d = r * 0.95f;
        canvas.drawRect(cx - d, cy - d, cx + d, cy + d, getPaint());
    }
}
