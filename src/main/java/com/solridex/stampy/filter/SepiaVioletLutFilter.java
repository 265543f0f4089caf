/*
 * StampedLutFilter preset bound to drawable lut_sepia_violet; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class SepiaVioletLutFilter extends StampedLutFilter {

    public SepiaVioletLutFilter(Context context) {
        super(context, R.drawable.lut_sepia_violet);
    }
}
