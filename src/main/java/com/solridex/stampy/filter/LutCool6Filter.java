/*
 * StampedLutFilter preset bound to drawable lut_cool6; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutCool6Filter extends StampedLutFilter {

    public LutCool6Filter(Context context) {
        super(context, R.drawable.lut_cool6);
    }
}
