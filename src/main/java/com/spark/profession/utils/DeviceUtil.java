/*
 * Adds the screen height in pixels to the inherited helpers, read from the context's current
 * display metrics.
 */
package com.spark.profession.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算(dp2px、屏幕宽度同 baselibrary 的 DeviceUtil)
 */
public class DeviceUtil extends com.britetec.baselibrary.utils.DeviceUtil {

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
