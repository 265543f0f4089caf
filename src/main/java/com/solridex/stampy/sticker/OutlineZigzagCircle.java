/*
 * Strokes a 36-point zigzag ring. Vertices alternate between an outer circle at 95% of the radius
 * and an inner circle at 90% of that. Each inner vertex is rotated half a step past its outer
 * vertex.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.solridex.stampy.gl.GeometryUtils;

public class OutlineZigzagCircle extends OutlineShape {

    public OutlineZigzagCircle() {
        super("outline_zigzag_circle");
    }

    @Override
    protected void drawOutline(Canvas canvas, float cx, float cy, float r) {
        float outerRadius = r * 0.95f;
        float innerRadius = outerRadius * 0.9f;
        PointF center = new PointF(cx, cy);
        PointF pointOut = new PointF(cx, cy - outerRadius);
        PointF pointIn = new PointF(cx, cy - innerRadius);
        Path path = new Path();
        path.moveTo(pointOut.x, pointOut.y);
        // Each step is 360 / 36 = 10 and the inner offset is 5. The path already starts at the
        // first outer point, so i = 0 adds a zero-length segment before the first inner point.
        for (int i = 0; i < 36; i++) {
            PointF curPoint = GeometryUtils.rotatePoint(pointOut, i * (360.0f / 36.0f), center);
            path.lineTo(curPoint.x, curPoint.y);
            curPoint = GeometryUtils.rotatePoint(pointIn, i * (360.0f / 36.0f) + (360.0f / (36.0f * 2.0f)), center);
            path.lineTo(curPoint.x, curPoint.y);
        }
        path.close();
        canvas.drawPath(path, getPaint());
    }
}
