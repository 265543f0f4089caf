/*
 * StampedLutFilter preset bound to drawable lut_spring3; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutSpring3Filter extends StampedLutFilter {

    public LutSpring3Filter(Context context) {
        super(context, R.drawable.lut_spring3);
    }
}
