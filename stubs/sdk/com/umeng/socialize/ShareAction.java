// Stand-in for Umeng socialize's com.umeng.socialize.ShareAction (share SDK 6.x, not served by any
// registry). Sharing to QQ, WeChat or Weibo is a service that can't be had here: share() keeps what
// was shared in lastShared and reports success to the callback on the main thread; from WeChat the
// report comes back through the app's wxapi.WXEntryActivity (see WXCallbackActivity). The shared link is
// where its readers would open it: the backend setting points the app's hosts at the stand-in.
package com.umeng.socialize;

import android.app.Activity;

import com.britetec.asynchttp.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    /** The last share sent, or null before the first. */
    public static volatile ShareAction lastShared;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = HttpRequest.toBackend(targetUrl);
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        lastShared = this;
        if (callback == null) {
            return;
        }
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                callback.onResult(platform);
            }
        };
        UMShareAPI.answer(activity, platform, answer);
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }
}
