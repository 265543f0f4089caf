/*
 * Draws a filled or stroked circle as a layer inside a base rectangle. onDraw asks computeBounds
 * for a square, then paints a circle inscribed in it using a copy of the shared paint.
 * computeBounds sizes the circle from radiusPercent of the base's shorter side and shifts it by
 * the offset percentages. On render pass 1, any set anchors replace the centre and half-size. The
 * square's half-side is the smaller of the two half-extents.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleStamp extends Layer {

    // 1. 자체 크기 (앵커가 연결되지 않았을 때 사용되는 반지름)
    private float radiusPercent = 50.0f;       // 기본값 50%

    // 2. 상대적 위치 이동 (중심점 기준 오프셋)
    private float offsetXPercent = 0.0f;       // 기본값 0%
    private float offsetYPercent = 0.0f;       // 기본값 0%

    // 3. 단독 스타일 변수
    private float strokeWidthPercent = 0.0f;
    private Paint.Style paintStyle = Paint.Style.FILL;
    private int color = Color.BLACK;

    public CircleStamp(Context context) {
        super(context);
    }

    public void setCircleColor(int color) { setColor(color); }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(float radius) {
        this.radiusPercent = radius;
    }

    @Override
    public void onDraw(Canvas canvas, RectF baseRect, int forceColor) {
        // A null canvas, or bounds that are null or have no area, draws nothing.
        if(canvas == null) return;

        RectF targetRect = computeBounds(baseRect);
        if((targetRect == null) || (targetRect.width() <= 0) || (targetRect.height() <= 0)) {
            return;
        }

        float baseSmallSideLength = Math.min(baseRect.width(), baseRect.height());
        // Works on a copy so the colour, style and stroke set below never change sharedPaint for
        // other layers.
        Paint drawPaint = new Paint(sharedPaint);

        // Color.TRANSPARENT means no override, so the stamp's own color is used; any other
        // forceColor replaces it.
        if(forceColor == Color.TRANSPARENT) {
            drawPaint.setColor(this.color);
        }
        else {
            drawPaint.setColor(forceColor);
        }

        drawPaint.setStyle(this.paintStyle);
        // Example: 5 percent on a 400x300 base gives 0.05 * 300 = 15px.
        float thickness = (this.strokeWidthPercent * 0.01f) * baseSmallSideLength;
        drawPaint.setStrokeWidth(thickness);

        // computeBounds returns a square, so half its width is also half its height.
        float radius = targetRect.width() * 0.5f;
        canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius, drawPaint);
    }

    @Override
    protected RectF computeBounds(RectF baseRect) {
        // Returning null here makes onDraw skip drawing.
        if((baseRect == null) || (baseRect.width() <= 0) || (baseRect.height() <= 0)) {
            return null;
        }

        // 1. 기본 크기 계산 (박스 기준)
        float baseSmallSideLength = Math.min(baseRect.width(), baseRect.height());
        // The diameter is twice radiusPercent: a 400x300 base with radius 50 gives 300px. The
        // default offsets of 0 then leave the center at the base center.
        float drawW = (radiusPercent * 2.0f * 0.01f) * baseSmallSideLength;
        float drawH = (radiusPercent * 2.0f * 0.01f) * baseSmallSideLength;

        float cx = baseRect.centerX();
        // A non-positive diameter falls back to the base width and centre and ignores the
        // horizontal offset; the vertical branch below does the same for height.
        if(drawW > 0) {
            cx += (offsetXPercent * 0.01f) * baseSmallSideLength;
        }
        else {
            drawW = baseRect.width();
            cx = baseRect.centerX();
        }
        float cy = baseRect.centerY();
        if(drawH > 0) {
            cy += (offsetYPercent * 0.01f) * baseSmallSideLength;
        }
        else {
            drawH = baseRect.height();
            cy = baseRect.centerY();
        }

        float fixedWHalf = drawW * 0.5f;
        float fixedHHalf = drawH * 0.5f;

        // Anchored layout: set anchors override the center and size.
        if(getRenderPass() == 1) {
            if(getTopAnchor() != null) {
                cx = getTopAnchor().getSubject();
            }
            else if((getLeftAnchor() != null) && (getRightAnchor() != null)) {
                cx = (getLeftAnchor().getSubject() + getRightAnchor().getSubject())*0.5f;
                fixedWHalf = (getRightAnchor().getSubject() - getLeftAnchor().getSubject())*0.5f;
            }
            else if(getLeftAnchor() != null) {
                cx = getLeftAnchor().getSubject() + fixedWHalf;
            }
            else if(getRightAnchor() != null) {
                cx = getRightAnchor().getSubject() - fixedWHalf;
            }

            if(getCenterAnchor() != null) {
                cy = getCenterAnchor().getSubject();
            }
            else if((getBottomAnchor() != null) && (getSizeAnchor() != null)) {
                cy = (getBottomAnchor().getSubject() + getSizeAnchor().getSubject())*0.5f;
                fixedHHalf = (getSizeAnchor().getSubject() - getBottomAnchor().getSubject())*0.5f;
            }
            else if(getBottomAnchor() != null) {
                cy = getBottomAnchor().getSubject() + fixedHHalf;
            }
            else if(getSizeAnchor() != null) {
                cy = getSizeAnchor().getSubject() - fixedHHalf;
            }
        }

        // Example: horizontal anchors 200px apart with fixedHHalf 150 give half = 100, so the
        // circle fits the narrower extent.
        float half = Math.min(fixedWHalf, fixedHHalf);

        // 3. 고정 크기 프레임 생성
        return new RectF(cx-half, cy-half, cx+half, cy+half);
    }
}
