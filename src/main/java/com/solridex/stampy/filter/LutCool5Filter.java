/*
 * StampedLutFilter preset bound to drawable lut_cool5; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutCool5Filter extends StampedLutFilter {

    public LutCool5Filter(Context context) {
        super(context, R.drawable.lut_cool5);
    }
}
