/*
 * StampedLutFilter preset bound to drawable lut_vintage1; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutVintage1Filter extends StampedLutFilter {

    public LutVintage1Filter(Context context) {
        super(context, R.drawable.lut_vintage1);
    }
}
