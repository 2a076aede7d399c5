// Stand-in for Umeng socialize's com.umeng.socialize.UMShareAPI (share SDK 6.x, not served by any
// registry). Sign-in with QQ or WeChat is a service that can't be had here: a platform counts as
// installed only if its app's package is, and sign-in hands back, on the main thread, an open id
// that stays the same for one platform's app, app id and device, with a screen name made from it.
// WeChat's authorisation comes back through the app's wxapi.WXEntryActivity (see WXCallbackActivity).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    /** Touches no context: callers fetch it in field initialisers, before the activity is attached. */
    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Whether the platform's own app is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                String openId = openId(activity, platform);
                if (openId == null) {
                    listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE,
                            new IllegalStateException("no app id set for " + platform));
                    return;
                }
                Map<String, String> data = new HashMap<String, String>();
                data.put("openid", openId);
                listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
            }
        };
        if (isWeChat(platform)) {
            WXCallbackActivity.returnFromWeChat(activity, answer);
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }

    static boolean isWeChat(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String openId = openId(activity, platform);
                if (openId == null) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException("no app id set for " + platform));
                    return;
                }
                Map<String, String> data = new HashMap<String, String>();
                data.put("openid", openId);
                data.put("screen_name", platform.name().toLowerCase() + "_" + openId.substring(0, 6));
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    /** Sign-in answers without leaving the app, so no result is ever waiting here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case SINA:
                return "com.sina.weibo";
            default:
                return "com.tencent.mobileqq";
        }
    }

    private static String openId(Context context, SHARE_MEDIA platform) {
        String appId = PlatformConfig.getAppId(platform);
        if (appId == null) {
            return null;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = packageOf(platform) + "/" + appId + "/" + device;
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "").toUpperCase();
    }
}
