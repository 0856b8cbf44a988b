package com.vallaria.support.utils;

import android.content.Context;

/**
 * 按名字查找应用包内的资源
 */
public class ResourceUtil {

    /**
     * The string resource of that name in the app's package, or null when there is none.
     */
    public static String findStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static int findDrawableIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
