/*
 * Strokes a regular hexagon. It starts at the top vertex, 95% of the radius above the centre, and
 * gets the other five vertices by rotating that point by i × 60 around the centre for i from 1 to
 * 5. It then closes the path.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.solridex.stampy.gl.GeometryUtils;

public class OutlineHexagon extends OutlineShape {

    public OutlineHexagon() {
        super("outline_hexagon");
    }

    @Override
    protected void drawOutline(Canvas canvas, float cx, float cy, float r) {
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
