/*
 * StampedLutFilter preset bound to drawable lut_cool3; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutCool3Filter extends StampedLutFilter {

    public LutCool3Filter(Context context) {
        super(context, R.drawable.lut_cool3);
    }
}
