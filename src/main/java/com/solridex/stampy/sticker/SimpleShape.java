/*
 * Draws one geometric element (a rectangle, rounded rectangle or circle, filled or outlined),
 * chosen by bit groups of the shape field, which is saved to and read from JSON. computeBounds
 * derives three nested rectangles from the metrics' size, scale, margins and paddings: the whole
 * area, the area inside the margins, and the content area. For circles it can widen these into a
 * square that encloses every rectangle the metrics report. drawAt takes the content rectangle from
 * computeBounds and draws the selected outline into it at the given offset.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Element drawing a simple shape: a rectangle, a rounded rectangle or a circle, filled or framed.
 */
public class SimpleShape extends Element {
    // Low nibble of shape: filled or framed
    private static final int SHAPE_TYPE = 0xf;
    /**
     * Any low-nibble value other than 1 draws a filled shape.
     */
    private static final int TYPE_FRAME = 1;

    // High nibble of shape: outline
    private static final int SHAPE_ROUND = 0xf0;
    private static final int ROUND_NONE = 0x00;
    private static final int ROUND_RECTANGLE = 0x10;
    private static final int ROUND_CIRCLE = 0x20;

    /**
     * Holds both nibbles combined. For example, 0x21 is an outlined circle and 0x10 a filled
     * rounded rectangle; a high nibble other than 0x00, 0x10 or 0x20 draws nothing.
     */
    private int shape = 0;

    // Largest squared distance from (pX, pY) to any corner of the given rectangles.
    private float maxCornerDistance(float pX, float pY, List<RectF> sources) {
        // An empty list yields 0, which computeBounds treats as no circle sizing.
        if (sources.size() == 0) return 0;

        List<Float> distances = new ArrayList<>(sources.size() * 4);
        for (RectF r : sources) {
            distances.add((r.left - pX) * (r.left - pX) + (r.top - pY) * (r.top - pY));
            distances.add((r.right - pX) * (r.right - pX) + (r.top - pY) * (r.top - pY));
            distances.add((r.right - pX) * (r.right - pX) + (r.bottom - pY) * (r.bottom - pY));
            distances.add((r.left - pX) * (r.left - pX) + (r.bottom - pY) * (r.bottom - pY));
        }
        return Collections.max(distances);
    }

    @Override
    public void drawAt(Canvas canvas, TextSticker.LayoutMetrics metrics, float offsetX, float offsetY) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColor(metrics.getColor());
        Paint pText = new Paint(paint);
        pText.setStyle(Paint.Style.STROKE);
        pText.setColor(Color.RED);

        Bounds bounds = computeBounds(metrics);
        RectF drawRectF = bounds.getContentBounds();

        if ((shape & SHAPE_TYPE) != TYPE_FRAME) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            // Outline thickness is 5% of the scaled size; size 40 at scale 1 gives 2. Insetting by
            // half of it keeps the centered stroke inside the content rectangle.
            float thickness = metrics.getSize() * metrics.getScale() * 0.05f;
            float delta = thickness * 0.5f;
            // Zero-sized rectangles are left as they are, so the inset cannot turn them inside
            // out.
            if (drawRectF.width() > 0 && drawRectF.height() > 0) {
                drawRectF.set(drawRectF.left + delta, drawRectF.top + delta,
                        drawRectF.right - delta, drawRectF.bottom - delta);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thickness);
        }

        // The offsets apply only to this element; restore undoes the translation for later
        // drawing.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        switch (shape & SHAPE_ROUND) {
            case ROUND_RECTANGLE:
                // Corner radius is 20% of the scaled size.
                float radius = metrics.getSize() * metrics.getScale() * 0.2f;
                canvas.drawRoundRect(drawRectF, radius, radius, paint);
                break;
            case ROUND_CIRCLE:
                if (drawRectF.width() > 0 && drawRectF.height() > 0) {
                    // The diameter equals the content width, and the circle is centered on the
                    // content rectangle.
                    canvas.drawCircle(drawRectF.centerX(), drawRectF.centerY(),
                            drawRectF.width() * 0.5f, paint);
                }
                break;
            case ROUND_NONE:
                canvas.drawRect(drawRectF, paint);
                break;
        }
        canvas.restore();
    }

    @Override
    public Bounds computeBounds(TextSticker.LayoutMetrics metrics) {
        float[] margins = getMargins(metrics);
        float[] paddings = getPaddings(metrics);
        float width = metrics.getWidth() * metrics.getScale();
        float height = metrics.getHeight() * metrics.getScale();
        RectF entire, strokes, content;
        // Margins and paddings are indexed left, top, right, bottom.
        if ((shape & SHAPE_ROUND) != ROUND_CIRCLE) {
            entire = new RectF(0, 0, margins[0] + paddings[0] + width + paddings[2] + margins[2],
                    margins[1] + paddings[1] + height + paddings[3] + margins[3]);
            strokes = new RectF(margins[0], margins[1],
                    margins[0] + paddings[0] + width + paddings[2],
                    margins[1] + paddings[1] + height + paddings[3]);
            content = new RectF(margins[0] + paddings[0], margins[1] + paddings[1],
                    margins[0] + paddings[0] + width, margins[1] + paddings[1] + height);
        } else {
            // Squared distance from the unscaled layout center to the farthest corner of the
            // metrics' rectangles.
            float radius = maxCornerDistance(metrics.getWidth() * 0.5f,
                    metrics.getHeight() * 0.5f, metrics.getRects());
            if (radius > 0) {
                float spanW = Math.max(paddings[0] + paddings[2], paddings[1] + paddings[3]);
                // Adds the scaled diameter of that circle. For example, one 100x60 rectangle
                // filling the layout gives a squared distance of 3400 and a radius of about 58.3,
                // so with no padding and scale 1 the span is about 116.6.
                spanW += (float) Math.sqrt(radius) * metrics.getScale() * 2;
                // The square is used only when it is larger than both scaled sides; otherwise the
                // plain box below applies with an empty stroke rectangle.
                if (spanW > width && spanW > height) {
                    entire = new RectF(0, 0,
                            margins[0] + spanW + margins[2], margins[1] + spanW + margins[3]);
                    strokes = new RectF(margins[0], margins[1],
                            margins[0] + spanW, margins[1] + spanW);
                    // Content is centered in the square and shifted by half the padding imbalance,
                    // so a left padding of 10 and a right padding of 4 move it 3 to the right.
                    float offsetX = strokes.centerX() + (paddings[0] - paddings[2]) * 0.5f;
                    float offsetY = strokes.centerY() + (paddings[1] - paddings[3]) * 0.5f;
                    content = new RectF(offsetX - width * 0.5f, offsetY - height * 0.5f,
                            offsetX + width * 0.5f, offsetY + height * 0.5f);
                    return new Bounds(entire, strokes, content);
                }
            }

            entire = new RectF(0, 0,
                    margins[0] + paddings[0] + width + paddings[2] + margins[2],
                    margins[1] + paddings[1] + height + paddings[3] + margins[3]);
            strokes = new RectF(0, 0, 0, 0);
            content = new RectF(margins[0] + paddings[0], margins[1] + paddings[1],
                    margins[0] + paddings[0] + width, margins[1] + paddings[1] + height);
        }
        return new Bounds(entire, strokes, content);
    }

    @Override
    public JsonObject toJson() {
        JsonObject root = super.toJson();

        root.addProperty("shape", shape);
        return root;
    }

    @Override
    public void fromJson(JsonObject root) {
        super.fromJson(root);

        com.google.gson.JsonElement tmp = root.get("shape");
        if (tmp != null)
            try {
                shape = tmp.getAsInt();
            } catch (Exception ignored) {
            }
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    @Override
    public String getType() {
        return "simple";
    }
}
