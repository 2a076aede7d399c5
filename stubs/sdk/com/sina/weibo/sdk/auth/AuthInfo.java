// Stand-in for Sina Weibo SDK 3.x's com.sina.weibo.sdk.auth.AuthInfo (served by no registry): the app
// key a sign-in is made for (the redirect URL and scope only matter to Weibo's servers).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
