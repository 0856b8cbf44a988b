/*
 * Reads the device ID from the system TelephonyManager. If the lookup throws for any reason, a
 * fixed default string is returned instead. A null ID from the manager is returned unchanged.
 */
package com.vallaria.channel;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        try {
            //实例化TelephonyManager对象
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //获取IMEI号
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            //获取失败时返回固定的默认值
            return "192837465101112";
        }
    }
}
