/*
 * Resolves resources by name with getIdentifier in the context's own package, then turns the id
 * into a color or a string, or returns it as is for layouts, views and drawables.
 */
package com.fentenix.openid.channel.util;

import android.content.Context;

/**
 * Looks resources up by name in the context's package.
 */
public final class ResourceUtil {

    /**
     * getIdentifier returns 0 when no resource matches; getColor and getString then throw
     * Resources.NotFoundException, while the id getters pass the 0 on.
     */
    private static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getViewId(Context context, String name) {
        return getId(context, "id", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, "drawable", name);
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getId(context, "color", name));
    }

    public static String getString(Context context, String name) {
        return context.getString(getId(context, "string", name));
    }
}
