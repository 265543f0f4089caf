/*
 * Fills a zigzag-edged disc in the sticker colour. It is a closed path that alternates 36 outer
 * points on the largest centred circle with 36 inner points at 90% of that radius, so the edge has
 * 36 teeth. The whole canvas is used when rect is null, otherwise the rect; both branches build
 * the path the same way.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solridex.stampy.gl.GeometryUtils;

public class FillZigzagCircle extends PaintSticker {

    public FillZigzagCircle() {
        super("fill_zigzag_circle");
    }

    @Override
    public void drawContent(Canvas canvas, RectF rect) {
        getPaint().setColor(getColor());

        if(rect == null) {
            // Draw centered on the whole canvas
            float canvasWidth = canvas.getWidth();
            float canvasHeight = canvas.getHeight();
            float centerX = 0.5f * canvasWidth;
            float centerY = 0.5f * canvasHeight;
            float outerRadius = 0.5f * ((canvasWidth < canvasHeight) ? canvasWidth : canvasHeight);
            // A 200 px shorter side gives an outer radius of 100 and an inner radius of 90, so the
            // teeth are 10 px deep.
            float innerRadius = outerRadius * 0.9f;

            PointF center = new PointF(centerX, centerY);
            PointF pointOut = new PointF(centerX, centerY - outerRadius);
            PointF pointIn = new PointF(centerX, centerY - innerRadius);

            Path path = new Path();
            path.moveTo(pointOut.x, pointOut.y);

            // Outer points sit every 10 degrees from the top, and inner points are offset by half
            // a step (5 degrees); the first inner point is placed before the loop.
            PointF curPoint = GeometryUtils.rotatePoint(pointIn, 5, center);
            path.lineTo(curPoint.x, curPoint.y);

            // i runs from 1 to 35, adding an outer point at i*10 degrees and an inner point at
            // i*10+5; close joins the last inner point, at 355 degrees, back to the top.
            for(int i = 1; i < 36; i++) {
                curPoint = GeometryUtils.rotatePoint(pointOut, i * (360.0f / 36.0f), center);
                path.lineTo(curPoint.x, curPoint.y);

                curPoint = GeometryUtils.rotatePoint(pointIn, i * (360.0f / 36.0f) + (360.0f / (36.0f * 2.0f)), center);
                path.lineTo(curPoint.x, curPoint.y);
            }

            path.close();
            canvas.drawPath(path, getPaint());
        } else {
            // Draw inside the given rect
            float outerRadius = 0.5f * ((rect.width() < rect.height()) ? rect.width() : rect.height());
            float innerRadius = outerRadius * 0.9f;

            PointF center = new PointF(rect.centerX(), rect.centerY());
            PointF pointOut = new PointF(rect.centerX(), rect.centerY() - outerRadius);
            PointF pointIn = new PointF(rect.centerX(), rect.centerY() - innerRadius);

            Path path = new Path();
            path.moveTo(pointOut.x, pointOut.y);

            // Same construction as above, centred on the rect and sized by its shorter side.
            PointF curPoint = GeometryUtils.rotatePoint(pointIn, 5, center);
            path.lineTo(curPoint.x, curPoint.y);

            for(int i = 1; i < 36; i++) {
                curPoint = GeometryUtils.rotatePoint(pointOut, i * (360.0f / 36.0f), center);
                path.lineTo(curPoint.x, curPoint.y);

                curPoint = GeometryUtils.rotatePoint(pointIn, i * (360.0f / 36.0f) + (360.0f / (36.0f * 2.0f)), center);
                path.lineTo(curPoint.x, curPoint.y);
            }

            path.close();
            canvas.drawPath(path, getPaint());
        }
    }
}
