/*
 * Turns resource and file images into ARGB_8888 bitmaps through BitmapFactory, drawing the
 * drawable through drawToBitmap when BitmapFactory returns null. It also computes sample sizes
 * against the heap. decodeResourceUnscaled keeps stored pixel sizes, which the lookup tables read
 * by TableFilter rely on.
 */
package com.solridex.stampy.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.solridex.stampy.util.ResourceUtils;

import java.io.FileDescriptor;

/**
 * Decodes bitmaps from resources and files. Drawables that BitmapFactory cannot read (vectors,
 * shapes) are rasterised at their intrinsic size.
 */
public class ResourceBitmapLoader {

    /**
     * A power of two that brings an ARGB_8888 bitmap of w x h within 20% of the heap.
     */
    public static int calculateMemorySampleSize(int width, int height) {
        // The sample shrinks both sides, so the byte count falls by its square: with a 256 MiB
        // heap (budget about 53.7 MB) an 8000 x 6000 image of 192 MB needs 2, giving 48 MB.
        long budget = Runtime.getRuntime().maxMemory() / 5;
        // long keeps w * h * 4 from overflowing int for very large images.
        long size = (long) width * height * 4;
        int sampleSize = 1;
        while (size / ((long) sampleSize * sampleSize) > budget) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return decodeResourceSampled(context, resId, 1);
    }

    public static Bitmap decodeResourceSampled(Context context, int resId, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // BitmapFactory returns null for drawables it cannot decode, such as vectors, so these are
        // drawn instead.
        if (bitmap == null) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                // Guards a sample of 0 or less; e.g. a 48 x 48 vector with sample 4 is drawn at 12
                // x 12, and each side is kept at least 1.
                int sample = Math.max(inSampleSize, 1);
                bitmap = drawToBitmap(drawable, Math.max(drawable.getIntrinsicWidth() / sample, 1),
                        Math.max(drawable.getIntrinsicHeight() / sample, 1));
            }
        }
        // Still null when the drawable is missing or has no intrinsic size.
        return bitmap;
    }

    /**
     * Decodes a resource stretched to exactly width x height.
     */
    public static Bitmap decodeResourceToSize(Context context, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) return null;
        // Every drawable is rasterised here, bitmaps included; width and height must be positive
        // for createBitmap.
        return drawToBitmap(drawable, width, height);
    }

    /**
     * Decodes a resource with its pixels as stored, not scaled for the screen density.
     */
    public static Bitmap decodeResourceUnscaled(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without inScaled = false BitmapFactory would rescale the image to the screen density.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static int getResourceId(Context context, String name, String type) {
        return ResourceUtils.getResourceId(context, name, type);
    }

    private static Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
