/*
 * Previews where a sticker will sit on a background image: the background is scaled to fit and
 * centred, and four guide lines mark the padded area. The sticker is drawn at one of nine grid
 * positions inside that area. Public setters never change fields directly. Each setter queues a
 * task and invalidates, and onDraw runs every queued task on the UI thread before drawing, so all
 * state changes, including the first background load, take effect on the next draw.
 */
package com.solridex.stampy.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solridex.stampy.R;
import com.solridex.stampy.gl.GeometryUtils;
import com.solridex.stampy.gl.ResourceBitmapLoader;

import java.util.LinkedList;
import java.util.Queue;

public class StickerPositionPreview extends View {
    private static final Paint defaultPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled from any thread under its own lock and drained only in onDraw, so field writes and
     * bitmap recycling happen on the drawing thread.
     */
    private final Queue<Runnable> pendingActions = new LinkedList<>();
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    private final Paint linePaint;
    private Bitmap background;
    private Bitmap sticker;
    private float scale = 1f; //scale ratio, between 0.1 and 1.
    private int position = 4;//sticker's position, range between 0 to 8, 0,1,2, 3,4,5, 6,7,8/ dafault center.
    //padding as a ratio of the background's shorter side. 0.1 means 1/10 of that size
    private float leftPadding;
    private float topPadding;
    private float rightPadding;
    private float bottomPadding; //padding size from bottom. ratio between 0 to 1
    private boolean invert = false;

    public StickerPositionPreview(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // One density-independent pixel in pixels, used as the guide line width.
        final float dp1 = GeometryUtils.dpToPx(1, getContext());

        this.linePaint = new Paint(defaultPaint);
        this.linePaint.setStrokeWidth(dp1);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(Color.argb(128, 255, 255, 255));

        this.leftPadding = 0.1f;
        this.topPadding = 0.2f;
        this.rightPadding = 0.3f;
        this.bottomPadding = 0.4f;

        // The background is decoded on the first draw rather than in the constructor.
        enqueue(() -> loadBackground());
    }

    private void applyBottomPadding(final float padding) {
        this.bottomPadding = padding;
    }

    private void applyLeftPadding(final float padding) {
        this.leftPadding = padding;
    }

    private void applyPadding(final float left, final float top, final float right, final float bottom) {
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
    }

    private void applyPosition(final int newPos) {
        // Out-of-range positions fall back to 4, the centre cell, instead of being rejected.
        if (newPos >= 0 && newPos <= 8) {
            position = newPos;
        } else {
            position = 4;
        }
    }

    private void applyRightPadding(final float padding) {
        this.rightPadding = padding;
    }

    private void applyScale(final float value) {
        // Clamps to the 0.1 to 1 range, so 0.05 becomes 0.1 and 1.5 becomes 1.
        if (value < 0.1f) {
            this.scale = 0.1f;
        } else if (value > 1.0f) {
            this.scale = 1.0f;
        } else {
            this.scale = value;
        }
    }

    private void applySticker(final Bitmap img) {
        // The previous sticker is recycled before being replaced, so a caller must not keep using
        // a bitmap once it has been superseded here.
        if (sticker != null && !sticker.isRecycled()) {
            sticker.recycle();
        }

        sticker = img;
    }

    private void applyTopPadding(final float padding) {
        this.topPadding = padding;
    }

    private void enqueue(Runnable task) {
        synchronized (pendingActions) {
            pendingActions.add(task);
        }
    }

    private void loadBackground() {
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }

        background = ResourceBitmapLoader.decodeResource(getContext(), invert ? R.drawable.preview_blueprint_invert : R.drawable.preview_blueprint);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        synchronized (pendingActions) {
            while (!pendingActions.isEmpty()) {
                Runnable fn = pendingActions.poll();
                fn.run();
            }
        }

        if (this.background != null && !this.background.isRecycled()) {
            // Takes the smaller of the width and height ratios so the whole background fits. For a
            // 1000x800 view and a 500x500 background, the ratios are 2 and 1.6, so 1.6 gives
            // 800x800 with padX 100 and padY 0.
            float ratio = (float) getWidth() / (float) this.background.getWidth();
            final float h = (float) getHeight() / (float) this.background.getHeight();

            if (!(ratio < h)) {
                ratio = h;
            }

            final float width = this.background.getWidth() * ratio;
            final float height = this.background.getHeight() * ratio;

            final float padX = (getWidth() - width) * 0.5f;
            final float padY = (getHeight() - height) * 0.5f;

            this.srcRect.set(0, 0, this.background.getWidth(), this.background.getHeight());
            this.dstRect.set(padX, padY, getWidth() - padX, getHeight() - padY);
            canvas.drawBitmap(this.background, this.srcRect, this.dstRect, defaultPaint);

            // Padding is a fraction of the drawn background's shorter side. In the example above,
            // 800 with padding 0.1, 0.2, 0.3 and 0.4 gives left 180, top 160, right 1000 - 240 -
            // 100 = 660 and bottom 800 - 320 = 480.
            final float crtBgWidth = Math.min(width, height);
            final float left = padX + leftPadding * crtBgWidth;
            final float top = padY + topPadding * crtBgWidth;
            final float right = getWidth() - (rightPadding * crtBgWidth) - padX;
            final float bottom = getHeight() - (bottomPadding * crtBgWidth) - padY;

            //draw lines
            canvas.drawLine(left, 0, left, getHeight(), linePaint);
            canvas.drawLine(0, top, getWidth(), top, linePaint);

            canvas.drawLine(right, 0, right, getHeight(), linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);

            if (this.sticker != null && !sticker.isRecycled()) {
                // The sticker is fitted to the drawn background, not to the padded box, and then
                // shrunk by scale, so at scale 1 it can extend past the guide lines.
                float stickerRatio = width / sticker.getWidth();
                float h2 = height / sticker.getHeight();

                if (!(stickerRatio < h2)) {
                    stickerRatio = h2;
                }

                final float sw = sticker.getWidth() * stickerRatio * scale;
                final float sh = sticker.getHeight() * stickerRatio * scale;

                float sleft = 0;
                float stop = 0;
                float sright = 0;
                float sbtn = 0;

                //x axis
                switch (position % 3) {
                    case 0: //leading
                        sleft = left;
                        sright = left + sw;
                        break;
                    case 1: //mid
                        final float mid = left + (right - left) * 0.5f;
                        sright = mid + sw * 0.5f;
                        sleft = mid - sw * 0.5f;
                        break;
                    case 2: //end
                        sright = right;
                        sleft = right - sw;
                        break;
                }

                //y axis
                switch (position / 3) {
                    case 0: //top
                        stop = top;
                        sbtn = top + sh;
                        break;
                    case 1: //middle
                        final float mid = top + (bottom - top) * 0.5f;
                        sbtn = mid + sh * 0.5f;
                        stop = mid - sh * 0.5f;
                        break;
                    case 2: //bottom
                        sbtn = bottom;
                        stop = bottom - sh;
                        break;
                }

                srcRect.set(0, 0, sticker.getWidth(), sticker.getHeight());
                dstRect.set(sleft, stop, sright, sbtn);

                canvas.drawBitmap(sticker, srcRect, dstRect, defaultPaint);
            }
        }
    }

    public void setBottomPadding(final float padding) {
        enqueue(() -> {
            applyBottomPadding(padding);
        });

        invalidate();
    }

    public void setLeftPadding(final float padding) {
        enqueue(() -> {
            applyLeftPadding(padding);
        });
        invalidate();
    }

    public void setPosition(final int newPos) {
        enqueue(() -> {
            applyPosition(newPos);
        });

        invalidate();
    }

    public void setRightPadding(final float padding) {
        enqueue(() -> {
            applyRightPadding(padding);
        });
        invalidate();
    }

    public void setScale(final float value) {
        enqueue(() -> {
            applyScale(value);
        });

        invalidate();
    }

    public void setSticker(final Bitmap img) {
        enqueue(() -> {
            applySticker(img);
        });
        invalidate();
    }

    public void setTopPadding(final float padding) {
        enqueue(() -> {
            applyTopPadding(padding);
        });
        invalidate();
    }

    public void setStickerPadding(final float left, final float top, final float right, final float bottom) {
        enqueue(() -> {
            applyPadding(left, top, right, bottom);
        });

        invalidate();
    }
}
