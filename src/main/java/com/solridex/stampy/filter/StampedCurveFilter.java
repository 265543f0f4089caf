package com.solridex.stampy.filter;

import android.content.Context;
import android.graphics.Color;

import com.solridex.stampy.R;

/**
 * Maps each channel through a tone curve. The curve image is 256 x 1: the red, green and blue
 * values of pixel x are the outputs of those channels for input x.
 */
public class StampedCurveFilter extends TableFilter {

    public StampedCurveFilter(Context context, int curveRes) {
        super(context, R.raw.filter_curve_fragment_shader, curveRes);
    }

    @Override
    protected int filter(int color, float intensity) {
        final int[] curve = getTable();
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);
        return Color.argb(Color.alpha(color),
                mixChannel(r, Color.red(curve[r]), intensity),
                mixChannel(g, Color.green(curve[g]), intensity),
                mixChannel(b, Color.blue(curve[b]), intensity));
    }
}
