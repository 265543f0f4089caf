package com.solridex.stampy.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.solridex.stampy.gl.GlUtils;
import com.solridex.stampy.gl.ResourceBitmapLoader;

/**
 * A filter driven by a lookup image in the drawables. The image is read once, on first use: as
 * pixels for the CPU path and as a texture on unit 1 (uniform u_table) for the shader.
 */
abstract class TableFilter extends StampBaseFilter {

    private final int tableRes;
    private int[] table;
    private int tableTexture;
    private int tableLocation;

    TableFilter(Context context, int fragmentShaderRes, int tableRes) {
        super(context, fragmentShaderRes);
        this.tableRes = tableRes;
    }

    /** The lookup image's ARGB pixels, row by row. */
    protected synchronized int[] getTable() {
        if (table == null) {
            Bitmap bitmap = ResourceBitmapLoader.decodeResourceUnscaled(getContext(), tableRes);
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            table = pixels;
        }
        return table;
    }

    @Override
    protected void onInitFilter() {
        tableLocation = GLES20.glGetUniformLocation(getProgram(), "u_table");
        Bitmap bitmap = ResourceBitmapLoader.decodeResourceUnscaled(getContext(), tableRes);
        tableTexture = GlUtils.loadTexture(bitmap);
        bitmap.recycle();
    }

    @Override
    protected void onBindFilter() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tableTexture);
        GLES20.glUniform1i(tableLocation, 1);
    }

    @Override
    public void release() {
        super.release();
        if (tableTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{tableTexture}, 0);
            tableTexture = 0;
        }
    }
}
