/*
 * Draws a drawable resource as a sticker. The resource name in resourceId is turned into an id
 * through ResourceUtils and loaded with ContextCompat on every drawContent call. The drawable is
 * optionally recoloured with getColor(), then scaled to fit and centred in either the whole canvas
 * or the requested bounds. The Context is transient, so Gson leaves it out and ShapeDeserializer
 * has to supply it when it rebuilds the shape.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.solridex.stampy.util.ResourceUtils;

public class DrawableShape extends Sticker {

    /**
     * When true, drawContent paints the drawable in getColor() with SRC_IN, so only the drawable's
     * alpha shape is kept and its own colours are replaced.
     */
    @SerializedName("tint")
    private boolean tinted;

    private final transient Context context;

    @SerializedName("resource_id")
    private final String resourceId;

    public DrawableShape(@NonNull Context context, @NonNull String resourceId) {
        super("image_drawable");
        this.context = context;
        this.resourceId = resourceId;
    }


    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable RectF requestBounds) {
        @Nullable Drawable drawable;
        // Any failure while looking up or loading the resource leaves drawable null, so nothing is
        // drawn and no exception escapes.
        try {
            @DrawableRes int resId =
                    ResourceUtils.getResourceId(this.context, resourceId, "drawable");
            drawable = ContextCompat.getDrawable(this.context, resId);
        } catch (Exception e) {
            // ignored
            drawable = null;
        }
        if (drawable != null) {
            if (isTinted()) {
                drawable.setColorFilter(getColor(), PorterDuff.Mode.SRC_IN);
            } else {
                // Removes any colour filter so the untinted drawable shows its own colours.
                drawable.setColorFilter(null);
            }
            if (requestBounds == null) {
                float xScale = (float) canvas.getWidth() / (float) drawable.getIntrinsicWidth();
                float yScale = (float) canvas.getHeight() / (float) drawable.getIntrinsicHeight();
                // Taking the smaller scale makes the whole drawable fit while keeping its aspect
                // ratio. For example, a 50x50 drawable on a 200x100 canvas gives xScale 4, yScale
                // 2 and scale 2, which draws a 100x100 image at dx 50, dy 0.
                float scale = xScale < yScale ? xScale : yScale;
                int scaledWidth = (int)(drawable.getIntrinsicWidth() * scale);
                int scaledHeight = (int)(drawable.getIntrinsicHeight() * scale);
                int dx = (int)((canvas.getWidth() - scaledWidth) * 0.5f);
                int dy = (int)((canvas.getHeight() - scaledHeight) * 0.5f);
                drawable.setBounds(dx, dy, scaledWidth + dx, scaledHeight + dy);
                drawable.draw(canvas);
            } else {
                float xScale = requestBounds.width() / (float) drawable.getIntrinsicWidth();
                float yScale = requestBounds.height() / (float) drawable.getIntrinsicHeight();
                float scale = xScale < yScale ? xScale : yScale;
                int scaledWidth = (int)(drawable.getIntrinsicWidth() * scale);
                int scaledHeight = (int)(drawable.getIntrinsicHeight() * scale);
                // Centres inside requestBounds by offsetting from its left and top edges rather
                // than from the canvas origin.
                int dx = (int)(requestBounds.left + (requestBounds.width() - scaledWidth) * 0.5f);
                int dy = (int)(requestBounds.top + (requestBounds.height() - scaledHeight) * 0.5f);
                drawable.setBounds(dx, dy, scaledWidth + dx, scaledHeight + dy);
                drawable.draw(canvas);
            }
        }
    }

    public boolean isTinted() {
        return tinted;
    }

    public void setTinted(boolean tinted) {
        this.tinted = tinted;
    }
}
