// Stand-in for Umeng socialize's com.umeng.socialize.PlatformConfig (share SDK 6.x, not served by any
// registry): keeps the app id set for each platform the app signs in with here (QQ, WeChat).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String> APP_IDS = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static void setQQZone(String appId, String appKey) {
        APP_IDS.put(SHARE_MEDIA.QQ, appId);
    }

    public static void setWeixin(String appId, String appSecret) {
        APP_IDS.put(SHARE_MEDIA.WEIXIN, appId);
    }

    /** Weibo signs in through its own SDK (SsoHandler), with the key its AuthInfo names. */
    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    /** The app id set for the platform, or null if none was set. */
    static String getAppId(SHARE_MEDIA platform) {
        return APP_IDS.get(platform);
    }
}
