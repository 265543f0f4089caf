/*
 * Crops a bitmap to a circle for Glide. The source is scaled so its shorter side fills the smaller
 * output side, centred, then painted through a shader onto a transparent bitmap taken from the
 * pool. All instances are equal, share one hash and write the same fixed cache key, so Glide
 * treats them as one transformation.
 */
package com.solridex.stampy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransformation extends BitmapTransformation {
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A constant string keeps the disk cache key the same for every instance, which matches
        // equals and hashCode.
        messageDigest.update("TransparentCircleTransformation".getBytes(Key.CHARSET));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // This is the shorter source side. For example, a 400x300 source drawn into 100x100 gives
        // srcWidth 300, outSize 100 and scale 1/3.
        float srcWidth = (toTransform.getWidth() < toTransform.getHeight()) ? toTransform.getWidth() : toTransform.getHeight();
        float outSize = (outWidth < outHeight) ? outWidth : outHeight;
        float scale = outSize / srcWidth;
        // These offsets centre the scaled image. In that example dx = (133.3 - 100) / 2 ≈ 16.7 and
        // dy = 0, so the extra width is cropped equally from both sides.
        float dx = (toTransform.getWidth() * scale - outSize) * 0.5f;
        float dy = (toTransform.getHeight() * scale - outSize) * 0.5f;
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-dx, -dy);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = outSize * 0.5f;
        // A circle of radius outSize / 2 centred at (r, r) is the only area painted, so everything
        // outside it stays transparent.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransformation;
    }

    @Override
    public int hashCode() {
        return -1562600373;
    }
}
