/*
 * Holds the anti-alias flag used by the Paint objects the views create.
 */
package com.solridex.materialdesign.views;

import android.graphics.Paint;

class ViewConstants {
    static final int PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG;
}
