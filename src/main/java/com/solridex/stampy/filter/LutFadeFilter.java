/*
 * StampedLutFilter preset bound to drawable lut_fade; it adds no behaviour itself.
 */
package com.solridex.stampy.filter;

import android.content.Context;

import com.solridex.stampy.R;

public class LutFadeFilter extends StampedLutFilter {

    public LutFadeFilter(Context context) {
        super(context, R.drawable.lut_fade);
    }
}
