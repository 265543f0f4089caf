/*
 * Shrinks the floating button to 40 by 40 dp. It overrides the minimums after the parent's
 * defaults and before initDefaults() applies them.
 */
package com.solridex.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ButtonFloat at the smaller 40dp size.
 */
public class ButtonFloatSmall extends ButtonFloat {

    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDefaults(AttributeSet attrs) {
        super.initDefaults(attrs);
        this.minWidth = 40;
        this.minHeight = 40;
    }
}
