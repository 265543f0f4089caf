/*
 * StampedLutFilter preset bound to drawable lut_cool2; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutCool2Filter extends StampedLutFilter {

    public LutCool2Filter(Context context) {
        super(context, R.drawable.lut_cool2);
    }
}
