package com.vallaria.support.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class MetadataUtil {

    static String tag = "Meta-data";

    /**
     * 获取metadata meta-data，字符串返回string类型
     */
    public static String getStringMeta(Context context, String name) {
        // Stays null when the package lookup fails, the app has no meta-data or the key is absent,
        // so callers must check for null.
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData == null ? null : appInfo.metaData.getString(name);
            // Only non-empty values are trimmed; a whitespace-only value comes back as an empty
            // string, not null.
            if(!TextUtils.isEmpty(value)){
                value = value.trim();
            }
            LogUtil.i(tag, "getStringMeta name =" + name +" ,value=" + value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }



    /**
     * 获取metadata meta-data，成员返回bool类型
     */
    public static boolean getBooleanMeta(Context context, String name) {
        // A missing key, no meta-data and a failed package lookup all give false, so they look the
        // same as an explicit false.
        boolean value = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData != null && appInfo.metaData.getBoolean(name);
            LogUtil.i(tag, "getStringMeta name =" + name +" ,value = " + value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


}
