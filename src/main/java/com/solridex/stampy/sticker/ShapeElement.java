/*
 * Draws a rectangle, filled or stroked and optionally rounded. Its size and offset are percentages
 * of the reference rect's shorter side. computeBounds turns these into a rect centered on the
 * reference center, and in render pass 1 the anchors may override the center and half-size. onDraw
 * draws into that rect with a copy of sharedPaint. A size of 0 or less falls back to the full
 * reference width or height.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ShapeElement extends Layer {
    /**
     * A percentage of the reference's shorter side; 0 or less means the full reference dimension.
     */
    private float widthPercent = 0;
    private float heightPercent = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private float cornerRadiusPercent = 0;
    private float strokeWidthPercent = 0;
    private Paint.Style style = Paint.Style.FILL;
    private int color = 0xFF000000;

    public ShapeElement(Context context) {
        super(context);
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCornerRadius(float percent) {
        // Clamped to 0 to 50, so at most the radius is half the shorter reference side.
        if (percent < 0) percent = 0;
        else if (percent > 50) percent = 50;
        cornerRadiusPercent = percent;
    }

    public void setSize(float wP, float hP) {
        widthPercent = wP;
        heightPercent = hP;
    }

    public void setStrokeWidth(float width) {
        strokeWidthPercent = width;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public void setPaintStyle(Paint.Style style) { setStyle(style); }

    public void setFillColor(int color) { setColor(color); }

    public void setShapeSize(float wP, float hP) { setSize(wP, hP); }

    public void setCornerRatio(float percent) { setCornerRadius(percent); }

    @Override
    public void onDraw(Canvas canvas, RectF rect, int tint) {
        if (canvas == null) return;
        RectF cRect = computeBounds(rect);
        if (cRect != null && cRect.width() > 0 && cRect.height() > 0) {
            // Stroke width and corner radius scale with the reference rect, not the shape. For a
            // 200 by 100 reference and a 10 percent corner, the radius is 10.
            float width = rect.width();
            float height = rect.height();
            float min = Math.min(width, height);

            Paint paint = new Paint(sharedPaint);
            // A tint of 0 means the shape's own color; any other tint replaces it.
            if (tint == 0) {
                paint.setColor(color);
            } else {
                paint.setColor(tint);
            }
            paint.setStyle(style);
            paint.setStrokeWidth(strokeWidthPercent * 0.01f * min);

            if (cornerRadiusPercent > 0) {
                float cornerRadius = cornerRadiusPercent * 0.01f * min;
                canvas.drawRoundRect(cRect, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawRect(cRect, paint);
            }
        }
    }

    @Override
    protected RectF computeBounds(RectF reference) {
        // A null or non-positive reference gives null, and onDraw then draws nothing.
        if (reference == null || !(reference.width() > 0) || !(reference.height() > 0))
            return null;
        float rWidth = reference.width();
        float rHeight = reference.height();
        float hR = Math.min(rWidth, rHeight);
        float width = widthPercent * 0.01f * hR;
        float height = heightPercent * 0.01f * hR;

        float centerX;
        float centerY;
        // The offset applies only when a size was given. For a 400 by 200 reference centered at x
        // 200, a width of 50 percent and an offsetX of 10 give width 100 and centerX 220.
        if (width > 0) {
            centerX = reference.centerX() + offsetX * 0.01f * hR;
        } else {
            width = rWidth;
            centerX = reference.centerX();
        }

        if (height > 0) {
            centerY = reference.centerY() + offsetY * 0.01f * hR;
        } else {
            height = rHeight;
            centerY = reference.centerY();
        }
        // From here width and height are half-extents, which is also what the anchor branches
        // produce.
        width *= 0.5f;
        height *= 0.5f;

        // In pass 1, the top anchor sets the horizontal center. A left and right anchor together
        // set both center and half-width. A single left or right anchor keeps the half-width and
        // aligns that edge.
        if(getRenderPass() == 1) {
            if (getTopAnchor() != null) {
                centerX = getTopAnchor().getPosition();
            } else if (getLeftAnchor() != null && getRightAnchor() != null) {
                centerX = (getLeftAnchor().getPosition() + getRightAnchor().getPosition()) * 0.5f;
                width = (getRightAnchor().getPosition() - getLeftAnchor().getPosition()) * 0.5f;
            } else if (getLeftAnchor() != null) {
                centerX = getLeftAnchor().getPosition() + width;
            } else if (getRightAnchor() != null) {
                centerX = getRightAnchor().getPosition() - width;
            }

            // Vertically, the center anchor sets centerY. Bottom and size anchors together span
            // the shape, with the size anchor as the far edge. A single bottom or size anchor
            // aligns that edge.
            if (getCenterAnchor() != null) {
                centerY = getCenterAnchor().getPosition();
            } else if (getBottomAnchor() != null && getSizeAnchor() != null) {
                centerY = (getBottomAnchor().getPosition() + getSizeAnchor().getPosition()) * 0.5f;
                height = (getSizeAnchor().getPosition() - getBottomAnchor().getPosition()) * 0.5f;
            } else if (getBottomAnchor() != null) {
                centerY = getBottomAnchor().getPosition() + height;
            } else if (getSizeAnchor() != null) {
                centerY = getSizeAnchor().getPosition() - height;
            }
        }

        reference = new RectF();
        // Built from the center plus or minus the half-extents.
        reference.set(centerX - width, centerY - height, centerX + width, centerY + height);
        return reference;
    }
}
