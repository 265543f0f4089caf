/*
 * StampedLutFilter preset bound to drawable lut_grey1; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutGrey1Filter extends StampedLutFilter {

    public LutGrey1Filter(Context context) {
        super(context, R.drawable.lut_grey1);
    }
}
