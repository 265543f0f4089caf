package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solridex.stampy.gl.GeometryUtils;

public class OutlineHexagon extends PaintSticker {

    public OutlineHexagon() {
        super("outline_hexagon");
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
        PointF center = new PointF(cx, cy);
        PointF p1 = new PointF(cx, cy - r * 0.95F);
        Path path = new Path();
        path.moveTo(p1.x, p1.y);
        for (int i = 1; i < 6; i++) {
            PointF p = GeometryUtils.rotatePoint(p1, i * 60, center);
            path.lineTo(p.x, p.y);
        }
        path.close();
        canvas.drawPath(path, getPaint());
    }
}
