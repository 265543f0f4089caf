/*
 * StampedLutFilter preset bound to drawable lut_vintage2; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutVintage2Filter extends StampedLutFilter {

    public LutVintage2Filter(Context context) {
        super(context, R.drawable.lut_vintage2);
    }
}
