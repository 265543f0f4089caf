/*
 * Draws a drawable resource as a grid of stretchable patches, split into column and row segments
 * measured in source pixels. A type 0 segment takes a fixed length, a percentage of the reference
 * rect's shorter side. A type 1 segment shares the leftover length in proportion to its pixel
 * size. Each onDraw decodes the bitmap, falling back to half resolution on out of memory, and
 * writes the computed lengths into the shared Segment objects. It then copies each cell's source
 * rectangle to its destination, tinted if asked and rotated about the bounds' center, and recycles
 * the bitmap. The scale mode is fixed at 2 when the object is built.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solridex.stampy.gl.ResourceBitmapLoader;
import com.solridex.stampy.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatchedImageElement extends ImageStamp {
    /**
     * A shared static paint; when a tint is needed it is copied, so the shared one never gets a
     * color filter.
     */
    private static final Paint DEFAULT_PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);
    private static final String TAG = "l0";

    /**
     * Sizes are in full-resolution source pixels; the lengths are rewritten on every draw.
     */
    private final List<Segment> columns = new ArrayList<>();
    private final List<Segment> rows = new ArrayList<>();

    public PatchedImageElement(Context context, int resId) {
        super(context, resId);
        // Calls the superclass directly because the override below only logs.
        super.setScaleMode(2);
    }

    /**
     * Segments are appended, never replaced; null or empty arguments add nothing.
     */
    private void addSegments(List<Segment> list, Segment... segment) {
        if (segment != null && segment.length > 0) {
            Collections.addAll(list, segment);
        }
    }

    @Override
    public void setScaleMode(int mode) {
        Logger.logWarning(TAG, "The scale type of PatchedImageElement cannot be changed.");
    }

    public void addColumns(Segment... column) {
        addSegments(columns, column);
    }

    public void addRows(Segment... row) {
        addSegments(rows, row);
    }

    /**
     * Despite the name, this appends to the existing columns.
     */
    public void setHorizontalSegments(Segment... column) { addColumns(column); }

    public void setVerticalSegments(Segment... row) { addRows(row); }

    public void setBaseSize(float widthPercent, float heightPercent) { setSize(widthPercent, heightPercent); }

    /**
     * The type chooses how length is found: 0 from weight as a percentage, 1 from size as a share
     * of the leftover. Size is the span in source pixels, and length is the destination span
     * computed in onDraw.
     */
    public static class Segment {
        private final int type;
        private final int size;
        private float weight;
        private float length;

        /**
         * Weight stays 0, so a type 0 segment built here gets length 0 and is never drawn, though
         * it still advances the source position.
         */
        public Segment(int type, int size) {
            this.type = type;
            this.size = size;
        }

        public Segment(int type, int size, float weight) {
            this.type = type;
            this.size = size;
            this.weight = weight;
        }

        public float getWeight() {
            return weight;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public float getLength() {
            return length;
        }

        public void setLength(float length) {
            this.length = length;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RectF rect, int overlayColor) {
        if (canvas == null)
            return;
        RectF cRect = computeBounds(rect);
        if (cRect != null) {
            Bitmap bitmap;
            int sample = 1;
            try {
                // Full resolution first; on out of memory it retries at sample 2, and sample then
                // divides every source coordinate.
                bitmap = ResourceBitmapLoader.decodeResource(getContext(), getResId());
            } catch (OutOfMemoryError oom) {
                try {
                    bitmap = ResourceBitmapLoader.decodeResourceSampled(getContext(), getResId(), 2);
                    sample = 2;
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                // without explicit segments the whole bitmap is one stretched patch
                if (columns.size() == 0) {
                    columns.add(new Segment(1, bitmap.getWidth() * sample));
                }
                if (rows.size() == 0) {
                    rows.add(new Segment(1, bitmap.getHeight() * sample));
                }

                float refMetric;
                // The percentage base is the shorter side of the incoming rect, not of the
                // computed bounds.
                if (rect.width() < rect.height()) {
                    refMetric = rect.width();
                } else {
                    refMetric = rect.height();
                }

                // type 0: length in percent of refMetric, type 1: shares the remaining space by pixel size
                float length;
                float fixedSum = 0;
                float flexSum = 0;
                for (Segment segment : columns) {
                    if (segment.getType() == 0) {
                        // For a weight of 10 and a refMetric of 400, the length is 40.
                        length = segment.getWeight() * 0.01f * refMetric;
                        segment.setLength(length);
                        fixedSum += segment.getLength();
                    } else if (segment.getType() == 1) {
                        segment.setLength(0);
                        flexSum += segment.getSize();
                    }
                }
                float wSub = cRect.width() - fixedSum;
                // If fixed lengths use up the whole width, flex lengths are not reassigned and
                // stay at 0.
                if (wSub > 0) {
                    for (Segment segment : columns) {
                        if (segment.getType() == 1) {
                            // For bounds 300 wide, 80 of fixed length and flex sizes 10 and 30,
                            // wSub is 220, giving 55 and 165.
                            length = (segment.getSize() * wSub) / flexSum;
                            segment.setLength(length);
                        }
                    }
                }

                fixedSum = 0;
                flexSum = 0;
                for (Segment segment : rows) {
                    if (segment.getType() == 0) {
                        length = segment.getWeight() * 0.01f * refMetric;
                        segment.setLength(length);
                        fixedSum += segment.getLength();
                    } else if (segment.getType() == 1) {
                        segment.setLength(0);
                        flexSum += segment.getSize();
                    }
                }

                float hSub = cRect.height() - fixedSum;
                if (hSub > 0) {
                    for (Segment segment : rows) {
                        if (segment.getType() == 1) {
                            length = (segment.getSize() * hSub) / flexSum;
                            segment.setLength(length);
                        }
                    }
                }

                float left;
                float top;
                int bLeft;
                int bTop = 0;

                // The rotation is about the bounds' center; the save is undone by the matching
                // restore after the grid is drawn.
                if (getRotation() != 0) {
                    canvas.save();
                    canvas.rotate(getRotation(), cRect.centerX(), cRect.centerY());
                }

                Rect bRect = new Rect();
                RectF dRect = new RectF();
                top = cRect.top;

                for (Segment rSegment : rows) {
                    left = cRect.left;
                    bLeft = 0;
                    for (Segment cSegment : columns) {
                        // Cells with zero size or zero length are skipped, but both cursors still
                        // advance past them.
                        if (cSegment.getSize() > 0 && rSegment.getSize() > 0 && cSegment.getLength() > 0 && rSegment.getLength() > 0) {
                            // Integer division maps into the sampled bitmap: at sample 2, bLeft 10
                            // with size 21 becomes 5 to 15.
                            bRect.set(bLeft / sample, bTop / sample, (bLeft + cSegment.getSize()) / sample, (bTop + rSegment.getSize()) / sample);
                            dRect.set(left, top, left + cSegment.getLength(), top + rSegment.getLength());

                            if (overlayColor == 0) {
                                canvas.drawBitmap(bitmap, bRect, dRect, DEFAULT_PAINT);
                            } else {
                                Paint paint = new Paint(DEFAULT_PAINT);
                                // SRC_IN keeps the bitmap's alpha and replaces its color with the
                                // overlay.
                                paint.setColorFilter(new PorterDuffColorFilter(overlayColor, PorterDuff.Mode.SRC_IN));
                                canvas.drawBitmap(bitmap, bRect, dRect, paint);
                            }
                        }

                        bLeft += cSegment.getSize();
                        left += cSegment.getLength();
                    }
                    bTop += rSegment.getSize();
                    top += rSegment.getLength();
                }

                if (getRotation() != 0) {
                    canvas.restore();
                }

                // The bitmap is decoded per draw and freed here; it is not kept between draws.
                bitmap.recycle();
            }
        }
    }
}
