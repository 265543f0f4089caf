/*
 * Renders a drawable resource, looked up by its entry name, as a bitmap sticker. Both bitmap paths
 * resolve the name to an id through ResourceBitmapLoader: createBitmap decodes it to a requested
 * size, and loadBitmap draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap. Any
 * lookup or decode failure gives null instead of an exception. The same name serves as the display
 * name, is written into the extra JSON data and is the only thing copy carries over.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.solridex.stampy.gl.ResourceBitmapLoader;

public class DrawableSticker extends BitmapSticker {
    /**
     * A resource entry name rather than an id, resolved again on every load.
     */
    private final String resourceName;

    public DrawableSticker(Context context, String resource) {
        super(context);
        resourceName = resource;
    }

    @Override
    protected Bitmap createBitmap(int width, int height) {
        Bitmap bitmap;
        try {
            int resId = ResourceBitmapLoader.getResourceId(getContext(), resourceName, "drawable");
            bitmap = ResourceBitmapLoader.decodeResourceToSize(getContext(), resId, width, height);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;

    }

    @Override
    protected String getDisplayName() {
        return resourceName;
    }

    @Override
    protected void setSource(String source) {
    }

    @Override
    public JsonObject buildExtraData() {
        JsonObject json = new JsonObject();
        // The value stored under "resource_id" is the name string, not the numeric id.
        json.addProperty("resource_id", resourceName);
        return json;
    }

    @Override
    protected String getType() {
        return "drawable_sticker";
    }

    @Override
    protected Bitmap loadBitmap() {

        Bitmap bitmap;
        Drawable d;
        try {
            int resId = ResourceBitmapLoader.getResourceId(getContext(), resourceName, "drawable");
            d = ContextCompat.getDrawable(getContext(), resId);
        } catch (Exception e) {
            d = null;
        }
        if (d != null) {
            int iw = d.getIntrinsicWidth();
            int ih = d.getIntrinsicHeight();
            // Drawables without an intrinsic size (a ColorDrawable reports -1) give null, because
            // Bitmap.createBitmap throws for a width or height of 0 or less.
            if (iw > 0 && ih > 0) {
                bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                // Bounds must be set before draw, or the drawable paints into whatever bounds it
                // already had.
                d.setBounds(0, 0, iw, ih);
                d.draw(canvas);
            } else {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public BitmapSticker copy() {
        // The new instance gets only the context and the resource name.
        return new DrawableSticker(getContext(), resourceName);
    }

    @Override
    public int getLayer() {
        return 0;
    }
}
