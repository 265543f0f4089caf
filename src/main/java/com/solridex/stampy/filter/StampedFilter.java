/*
 * Returns every pixel's colour as it came in, ignoring intensity, and builds its GL side from the
 * default fragment shader resource.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

/**
 * "Original": passes the image through unchanged.
 */
public class StampedFilter extends StampBaseFilter {

    public StampedFilter(Context context) {
        super(context, R.raw.default_fragment_shader);
    }

    @Override
    protected int filter(int color, float intensity) {
        return color;
    }
}
