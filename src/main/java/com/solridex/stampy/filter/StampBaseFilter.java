package com.solridex.stampy.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solridex.stampy.R;
import com.solridex.stampy.overlay.OverlayRenderer;

import java.nio.FloatBuffer;

/**
 * A colour filter with an intensity of 0..1 (default 1). The GL path draws a 2D texture through
 * the filter's fragment shader into the bound framebuffer; the CPU path, apply, gives a new bitmap
 * with the same mapping. Each subclass states its mapping once in filter(int, float), which its
 * shader mirrors.
 */
public abstract class StampBaseFilter extends OverlayRenderer {

    private final float[] identityMatrix = new float[16];
    private final int fragmentShaderRes;
    private volatile float intensity = 1.0f;
    private int intensityLocation;

    protected StampBaseFilter(Context context, int fragmentShaderRes) {
        super(context);
        this.fragmentShaderRes = fragmentShaderRes;
        Matrix.setIdentityM(identityMatrix, 0);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }

    /**
     * The filter's mapping of one ARGB colour at the given intensity; alpha is kept.
     */
    protected abstract int filter(int color, float intensity);

    /** Uploads the filter's own GL data; runs on the GL thread with the program built. */
    protected void onInitFilter() {}

    /** Sets the filter's own uniforms and textures before each draw. */
    protected void onBindFilter() {}

    @Override
    protected void onInit() {
        createProgram(R.raw.default_vertex_shader, fragmentShaderRes);
        initLocations();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "u_intensity");
        onInitFilter();
    }

    @Override
    protected void onDraw(int texId, FloatBuffer vt, FloatBuffer tex) {
        FloatBuffer vertices = vt != null ? vt : vertexBuffer;
        FloatBuffer texCoords = tex != null ? tex : texCoordBuffer;
        vertices.position(0);
        texCoords.position(0);

        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, identityMatrix, 0);
        GLES20.glUniform1f(intensityLocation, intensity);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(textureLocation, 0);
        onBindFilter();

        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Returns a new ARGB_8888 bitmap: src through the filter at the current intensity.
     */
    public Bitmap apply(Bitmap src) {
        final int width = src.getWidth();
        final int height = src.getHeight();
        final float level = intensity;
        final Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final int rows = Math.max(1, Math.min(height, (1 << 20) / Math.max(width, 1)));
        final int[] pixels = new int[width * rows];
        for (int y = 0; y < height; y += rows) {
            final int count = Math.min(rows, height - y);
            src.getPixels(pixels, 0, width, 0, y, width, count);
            for (int i = 0, n = width * count; i < n; i++) {
                pixels[i] = filter(pixels[i], level);
            }
            out.setPixels(pixels, 0, width, 0, y, width, count);
        }
        return out;
    }

    /** Mixes two ARGB colours channel by channel, t = 0 giving from; from's alpha is kept. */
    protected static int mix(int from, int to, float t) {
        return Color.argb(Color.alpha(from),
                mixChannel(Color.red(from), Color.red(to), t),
                mixChannel(Color.green(from), Color.green(to), t),
                mixChannel(Color.blue(from), Color.blue(to), t));
    }

    protected static int mixChannel(int from, float to, float t) {
        return Math.round(from + (to - from) * t);
    }
}
