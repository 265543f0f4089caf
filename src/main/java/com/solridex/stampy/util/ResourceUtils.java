/*
 * Looks up a resource ID by name and type in the app's own package, returning 0 when the resource
 * is absent or the lookup throws.
 */
package com.solridex.stampy.util;

import android.content.Context;

public class ResourceUtils {
    public static int getResourceId(Context context, String resourceName, String resourceType) {
        int resourceId = 0;
        try {
            resourceId = context.getResources().getIdentifier(
                    resourceName, resourceType, context.getPackageName());
        } catch (Exception e) {
            // do nothing
        }
        return resourceId;
    }
}
