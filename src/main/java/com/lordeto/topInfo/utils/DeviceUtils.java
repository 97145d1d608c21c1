/*
 * Returns the API level of the running device, taken from Build.VERSION.SDK_INT.
 */
package com.lordeto.topInfo.utils;

import android.os.Build;

/**
 * 设备信息工具
 */
public class DeviceUtils {

    public static int getAndroidSDK() {
        return Build.VERSION.SDK_INT;
    }
}
