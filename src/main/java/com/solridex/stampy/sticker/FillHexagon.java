/*
 * Fills a regular hexagon in getColor(), centred on rect or on the whole canvas when rect is null.
 * Both branches build the same six-vertex path. The first vertex sits straight above the centre at
 * the fitted radius, and the other five are that point rotated about the centre in 60-degree steps
 * by GeometryUtils.rotatePoint.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solridex.stampy.gl.GeometryUtils;

public class FillHexagon extends PaintSticker {

    public FillHexagon() {
        super("fill_hexagon");
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());
        if (rect == null) {
            float cx = canvas.getWidth() * 0.5F;
            float cy = canvas.getHeight() * 0.5F;
            // The smaller half-side is the circumradius, so every vertex stays inside the canvas;
            // a 300x200 canvas gives r = 100.
            float r = cx < cy ? cx : cy;
            PointF center = new PointF(cx, cy);
            // Starting at the top vertex gives points at top and bottom; the 60 and 120 degree
            // vertices share an x, so the sides are vertical.
            PointF p1 = new PointF(cx, cy - r);
            PointF p2 = GeometryUtils.rotatePoint(p1, 60, center);
            PointF p3 = GeometryUtils.rotatePoint(p1, 120, center);
            PointF p4 = GeometryUtils.rotatePoint(p1, 180, center);
            PointF p5 = GeometryUtils.rotatePoint(p1, 240, center);
            PointF p6 = GeometryUtils.rotatePoint(p1, 300, center);
            Path path = new Path();
            path.moveTo(p1.x, p1.y);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.lineTo(p4.x, p4.y);
            path.lineTo(p5.x, p5.y);
            path.lineTo(p6.x, p6.y);
            // close() adds the sixth edge back to the first vertex.
            path.close();
            canvas.drawPath(path, getPaint());
        } else {
            float r = rect.width() < rect.height() ? rect.width() * 0.5F
                    : rect.height() * 0.5F;
            PointF center = new PointF(rect.centerX(), rect.centerY());
            PointF p1 = new PointF(center.x, center.y - r);
            PointF p2 = GeometryUtils.rotatePoint(p1, 60, center);
            PointF p3 = GeometryUtils.rotatePoint(p1, 120, center);
            PointF p4 = GeometryUtils.rotatePoint(p1, 180, center);
            PointF p5 = GeometryUtils.rotatePoint(p1, 240, center);
            PointF p6 = GeometryUtils.rotatePoint(p1, 300, center);
            Path path = new Path();
            path.moveTo(p1.x, p1.y);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.lineTo(p4.x, p4.y);
            path.lineTo(p5.x, p5.y);
            path.lineTo(p6.x, p6.y);
            path.close();
            canvas.drawPath(path, getPaint());
        }

    }

}
