/*
 * StampedLutFilter preset bound to drawable lut_vintage3; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutVintage3Filter extends StampedLutFilter {

    public LutVintage3Filter(Context context) {
        super(context, R.drawable.lut_vintage3);
    }
}
