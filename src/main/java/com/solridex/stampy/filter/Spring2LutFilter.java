/*
 * StampedLutFilter preset bound to drawable lut_spring2; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class Spring2LutFilter extends StampedLutFilter {

    public Spring2LutFilter(Context context) {
        super(context, R.drawable.lut_spring2);
    }
}
