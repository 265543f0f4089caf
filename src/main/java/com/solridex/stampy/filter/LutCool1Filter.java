/*
 * StampedLutFilter preset bound to drawable lut_cool1; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutCool1Filter extends StampedLutFilter {

    public LutCool1Filter(Context context) {
        super(context, R.drawable.lut_cool1);
    }
}
