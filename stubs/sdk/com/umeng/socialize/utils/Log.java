// Stand-in for Umeng socialize's com.umeng.socialize.utils.Log (share SDK 6.x): writes to Android's log.
package com.umeng.socialize.utils;

public class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
