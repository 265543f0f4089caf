/*
 * StampedLutFilter preset bound to drawable lut_sepia_jade; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class SepiaJadeLutFilter extends StampedLutFilter {

    public SepiaJadeLutFilter(Context context) {
        super(context, R.drawable.lut_sepia_jade);
    }
}
