/*
 * StampedLutFilter preset bound to drawable lut_sepia; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class SepiaLutFilter extends StampedLutFilter {

    public SepiaLutFilter(Context context) {
        super(context, R.drawable.lut_sepia);
    }
}
