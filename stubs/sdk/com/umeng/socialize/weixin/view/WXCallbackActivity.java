// Stand-in for Umeng socialize's com.umeng.socialize.weixin.view.WXCallbackActivity (share SDK 6.x, not
// served by any registry): the screen WeChat returns to after a WeChat sign-in or share. WeChat can't be
// had here, so the sign-in or share keeps its answer in here under a one-time key and opens the app's
// <package>.wxapi.WXEntryActivity with that key, as WeChat does when it comes back; this screen hands the
// answer to the listener that asked and closes. An intent made elsewhere brings no answer.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WXCallbackActivity extends Activity {

    private static final String EXTRA_ANSWER_KEY = "umeng_wx_answer_key";

    private static final Map<String, Runnable> PENDING = new HashMap<String, Runnable>();

    /** Used by the stand-in's sign-in and share: WeChat "answers" by opening the app's WXEntryActivity. */
    public static void returnFromWeChat(Context context, Runnable answer) {
        String key = UUID.randomUUID().toString();
        synchronized (PENDING) {
            PENDING.put(key, answer);
        }
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra(EXTRA_ANSWER_KEY, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra(EXTRA_ANSWER_KEY);
        Runnable answer;
        synchronized (PENDING) {
            answer = key == null ? null : PENDING.remove(key);
        }
        if (answer != null) {
            answer.run();
        }
        finish();
    }
}
