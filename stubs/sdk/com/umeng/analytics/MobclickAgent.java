// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. The real agent only uploads page
// statistics to Umeng's servers, so the page hooks send nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
