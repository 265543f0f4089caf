/*
 * Applies a 3D colour table on the CPU by trilinear interpolation. Each channel is scaled to a
 * fractional table level. The eight surrounding entries are read from the pixels
 * TableFilter.getTable decodes, at positions found by index. accumulate weights them into one
 * float RGB sum. Each summed channel goes to mixChannel with its input value and the intensity.
 * Alpha is copied unchanged, and the GL side uses the LUT fragment shader with the same table
 * image.
 */
package com.solridex.stampy.filter;

import android.content.Context;
import android.graphics.Color;

import com.solridex.stampy.R;

/**
 * Looks colours up in a 16 x 16 x 16 table, interpolating between entries. The table image is a
 * 256 x 16 strip of 16 slices, one per blue level; within a slice x is the red level and y the
 * green level. Level k stands for the value 17k.
 */
public abstract class StampedLutFilter extends TableFilter {

    private static final int LEVELS = 16;
    private static final int STRIP_WIDTH = LEVELS * LEVELS;

    protected StampedLutFilter(Context context, int lutRes) {
        super(context, R.raw.filter_lut_fragment_shader, lutRes);
    }

    @Override
    protected int filter(int color, float intensity) {
        final int[] lut = getTable();
        // Scales 0..255 to 0..15; e.g. red 128 gives 7.53, so r0 = 7, r1 = 8 and fr is about 0.53.
        final float r = Color.red(color) * (LEVELS - 1) / 255f;
        final float g = Color.green(color) * (LEVELS - 1) / 255f;
        final float b = Color.blue(color) * (LEVELS - 1) / 255f;
        final int r0 = (int) r, g0 = (int) g, b0 = (int) b;
        // Clamping stops value 255 (level 15, fraction 0) from reading a 17th level that the strip
        // does not have.
        final int r1 = Math.min(r0 + 1, LEVELS - 1);
        final int g1 = Math.min(g0 + 1, LEVELS - 1);
        final int b1 = Math.min(b0 + 1, LEVELS - 1);
        final float fr = r - r0, fg = g - g0, fb = b - b0;
        final float[] sum = new float[3];
        accumulate(sum, lut[index(r0, g0, b0)], (1 - fr) * (1 - fg) * (1 - fb));
        accumulate(sum, lut[index(r1, g0, b0)], fr * (1 - fg) * (1 - fb));
        accumulate(sum, lut[index(r0, g1, b0)], (1 - fr) * fg * (1 - fb));
        accumulate(sum, lut[index(r1, g1, b0)], fr * fg * (1 - fb));
        accumulate(sum, lut[index(r0, g0, b1)], (1 - fr) * (1 - fg) * fb);
        accumulate(sum, lut[index(r1, g0, b1)], fr * (1 - fg) * fb);
        accumulate(sum, lut[index(r0, g1, b1)], (1 - fr) * fg * fb);
        accumulate(sum, lut[index(r1, g1, b1)], fr * fg * fb);
        return Color.argb(Color.alpha(color),
                mixChannel(Color.red(color), sum[0], intensity),
                mixChannel(Color.green(color), sum[1], intensity),
                mixChannel(Color.blue(color), sum[2], intensity));
    }

    private static int index(int r, int g, int b) {
        return g * STRIP_WIDTH + b * LEVELS + r;
    }

    private static void accumulate(float[] sum, int color, float weight) {
        sum[0] += Color.red(color) * weight;
        sum[1] += Color.green(color) * weight;
        sum[2] += Color.blue(color) * weight;
    }
}
