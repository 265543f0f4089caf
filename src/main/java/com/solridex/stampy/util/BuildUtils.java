/*
 * Reports whether the running Android API level is at least Froyo, or at least Gingerbread, from
 * SDK_INT.
 */
package com.solridex.stampy.util;

import android.os.Build;

public class BuildUtils {
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
