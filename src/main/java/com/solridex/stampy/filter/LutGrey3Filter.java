/*
 * StampedLutFilter preset bound to drawable lut_grey3; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutGrey3Filter extends StampedLutFilter {

    public LutGrey3Filter(Context context) {
        super(context, R.drawable.lut_grey3);
    }
}
