/*
 * StampedLutFilter preset bound to drawable lut_sunlight2; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutSunlight2Filter extends StampedLutFilter {

    public LutSunlight2Filter(Context context) {
        super(context, R.drawable.lut_sunlight2);
    }
}
