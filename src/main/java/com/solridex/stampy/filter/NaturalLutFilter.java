/*
 * StampedLutFilter preset bound to drawable lut_natural; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class NaturalLutFilter extends StampedLutFilter {

    public NaturalLutFilter(Context context) {
        super(context, R.drawable.lut_natural);
    }
}
