/*
 * Static helpers that read screen metrics, telephony identifiers and the app's version code. The
 * identifier and version lookups return "" or 0 rather than throwing.
 */
package com.britetec.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;

/**
 * 设备信息
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    protected DeviceUtil() {
    }

    /**
     * dp 转 px
     */
    public static float dp2px(Context context, float dp) {
        // Scales by the display density: at a density of 2.0, 8 dp gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getDeviceWidth(Context context) {
        // This is the width in the current orientation, so the value changes when the device
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * IMEI,没有权限或取不到时为 ""
     */
    public static String getDeviceIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null service and a null ID both yield "". A SecurityException, thrown when the
            // phone-state permission is missing, is logged and also yields "". getDeviceIMSI does
            // the same with the subscriber ID.
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            Log.w(TAG, "no IMEI: " + e.getMessage());
            return "";
        }
    }

    /**
     * IMSI,没有权限或取不到时为 ""
     */
    public static String getDeviceIMSI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            Log.w(TAG, "no IMSI: " + e.getMessage());
            return "";
        }
    }

    /**
     * 本应用的 versionCode
     */
    public static int getLocalVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Here 0 stands for an unknown version.
            return 0;
        }
    }
}
