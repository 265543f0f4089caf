/*
 * Converts between dp, px and sp using the display metrics of the given resources. dpToPx rounds
 * to the nearest whole pixel, so 1.5 dp at density 1 gives 2.
 */
package com.material.design.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions for the material views.
 */
public class Utils {

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static float pxToSp(float px, Resources resources) {
        return px / resources.getDisplayMetrics().scaledDensity;
    }
}
