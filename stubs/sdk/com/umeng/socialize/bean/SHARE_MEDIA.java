// Stand-in for Umeng socialize's com.umeng.socialize.bean.SHARE_MEDIA (share SDK 6.x, not served by
// any registry): the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA
}
