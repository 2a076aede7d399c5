// Stand-in for Sina Weibo SDK 3.x's com.sina.weibo.sdk.auth.sso.SsoHandler (served by no registry).
// Weibo sign-in is a service that can't be had here: authorize hands back, on the main thread, a uid
// that stays the same for one app key and device, and a new access token, valid for 30 days.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.nio.charset.Charset;
import java.util.UUID;

public class SsoHandler {

    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 60 * 60;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "com.sina.weibo/" + authInfo.getAppKey() + "/" + device;
        UUID id = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8")));
        String uid = String.valueOf(Math.abs(id.getMostSignificantBits() % 10000000000L));
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        values.putString("com.sina.weibo.intent.extra.NICK_NAME", "weibo_" + uid.substring(0, Math.min(6, uid.length())));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** Sign-in answers without leaving the app, so no result is ever waiting here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
