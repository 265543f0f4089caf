/*
 * StampedLutFilter preset bound to drawable lut_sepia_pink; it adds no behaviour of its own.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class SepiaPinkLutFilter extends StampedLutFilter {

    public SepiaPinkLutFilter(Context context) {
        super(context, R.drawable.lut_sepia_pink);
    }
}
