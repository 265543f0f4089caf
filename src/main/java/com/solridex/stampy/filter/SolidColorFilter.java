/*
 * Pulls each pixel toward one fixed colour: the CPU path uses mix, and the GPU path receives the
 * same colour and alpha as uniforms.
 */
package com.solridex.stampy.filter;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import com.solridex.stampy.R;

/**
 * Mixes the image with one colour at alpha x intensity.
 */
public class SolidColorFilter extends StampBaseFilter {

    private final int color;
    private final float alpha;
    private int colorLocation;
    private int alphaLocation;

    public SolidColorFilter(Context context, int color, float alpha) {
        super(context, R.raw.filter_solid_fragment_shader);
        this.color = color;
        this.alpha = alpha;
    }

    @Override
    protected int filter(int src, float intensity) {
        // With alpha 0.5 and intensity 0.4, t = 0.2, so a red of 100 toward 200 becomes round(100
        // + 100 * 0.2) = 120; the source alpha is kept.
        return mix(src, color, alpha * intensity);
    }

    @Override
    protected void onInitFilter() {
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "u_color");
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "u_alpha");
    }

    @Override
    protected void onBindFilter() {
        // Only RGB is sent, scaled to 0..1; the base class has already set u_intensity.
        GLES20.glUniform3f(colorLocation, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
        GLES20.glUniform1f(alphaLocation, alpha);
    }
}
