/*
 * StampedLutFilter preset bound to drawable lut_tasty1; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutTasty1Filter extends StampedLutFilter {

    public LutTasty1Filter(Context context) {
        super(context, R.drawable.lut_tasty1);
    }
}
