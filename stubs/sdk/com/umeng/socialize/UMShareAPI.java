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

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, signIn(activity, platform, UMAuthListener.ACTION_AUTHORIZE, listener));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(signIn(activity, platform, UMAuthListener.ACTION_GET_PROFILE, listener));
    }

    /**
     * Hands the answer over as the platform does: WeChat's through the app's WXEntryActivity, the
     * others' on the main thread.
     */
    static void answer(Activity activity, SHARE_MEDIA platform, Runnable answer) {
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            WXCallbackActivity.returnFromWeChat(activity, answer);
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }

    /** The open id, and for a profile request the screen name too, or an error with no app id set. */
    private static Runnable signIn(final Activity activity, final SHARE_MEDIA platform, final int action,
                                   final UMAuthListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                String openId = openId(activity, platform);
                if (openId == null) {
                    listener.onError(platform, action, new IllegalStateException("no app id set for " + platform));
                    return;
                }
                Map<String, String> data = new HashMap<String, String>();
                data.put("openid", openId);
                if (action == UMAuthListener.ACTION_GET_PROFILE) {
                    data.put("screen_name", platform.name().toLowerCase() + "_" + openId.substring(0, 6));
                }
                listener.onComplete(platform, action, data);
            }
        };
    }

    /** Sign-in answers without leaving the app, so no result is ever waiting here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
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
