/*
 * Small static helpers for converting dp to pixels, measuring two-finger gestures, picking bitmap
 * sample sizes and rotating points about a centre; none of them keeps state.
 */
package com.solridex.stampy.gl;

import android.content.Context;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * Plane geometry for touch handling, stickers and shapes. Angles are in degrees.
 */
public class GeometryUtils {

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Distance between pointers 0 and 1. */
    public static float distanceOf(MotionEvent event) {
        // Needs an event with at least two pointers.
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /** Angle from pointer 0 to pointer 1. */
    public static float angleOf(MotionEvent event) {
        return angleBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float angleBetween(float x1, float y1, float x2, float y2) {
        // atan2 gives -180..180; with screen y growing downward, positive angles turn clockwise.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public static int gcd(int a, int b) {
        // Euclid's algorithm: gcd(12, 18) goes to gcd(18, 12), gcd(12, 6), gcd(6, 0) = 6.
        return b == 0 ? a : gcd(b, a % b);
    }

    /**
     * The largest power of two that keeps both sides at least the requested size.
     */
    public static int calculateInSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (srcHeight > reqHeight || srcWidth > reqWidth) {
            final int halfHeight = srcHeight / 2;
            final int halfWidth = srcWidth / 2;
            // Doubling stops before either halved side would drop below the request: 4000 x 3000
            // for 1000 x 750 tries 1 and 2, stops at 4, giving 1000 x 750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** The smaller of the rounded side ratios, at least 1. */
    public static int scaledMin(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        // Non-positive requests return 1 instead of dividing by them.
        if (reqWidth <= 0 || reqHeight <= 0) return 1;
        // E.g. 4000 x 3000 for 1000 x 1000 rounds to 4 and 3 and returns 3.
        int ratio = Math.min(Math.round((float) srcWidth / reqWidth), Math.round((float) srcHeight / reqHeight));
        return Math.max(ratio, 1);
    }

    public static PointF rotatePoint(PointF point, float degrees, PointF center) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float dx = point.x - center.x;
        float dy = point.y - center.y;
        // Rotates the offset from center, then moves it back; (1, 0) about the origin by 90 gives
        // (0, 1).
        return new PointF((float) (center.x + dx * cos - dy * sin), (float) (center.y + dx * sin + dy * cos));
    }

    public static PointF[] rotatePoints(PointF[] points, float degrees, PointF center) {
        PointF[] rotated = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            rotated[i] = rotatePoint(points[i], degrees, center);
        }
        return rotated;
    }
}
