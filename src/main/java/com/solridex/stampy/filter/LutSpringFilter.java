/*
 * StampedLutFilter preset bound to drawable lut_spring1; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutSpringFilter extends StampedLutFilter {

    public LutSpringFilter(Context context) {
        super(context, R.drawable.lut_spring1);
    }
}
